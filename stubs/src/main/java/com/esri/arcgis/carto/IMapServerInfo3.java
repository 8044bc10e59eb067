// Stand-in for the description of a map of the map server: only the members this project calls.
package com.esri.arcgis.carto;

public interface IMapServerInfo3 {

    /** The map's standalone tables, or null when the map has none. */
    IStandaloneTableInfos getStandaloneTableInfos();
}
