// Stand-in for the map server's access to its map objects: only the members this project calls.
package com.esri.arcgis.carto;

public interface IMapServerObjects3 {

    /** The layer with the id in the named map, or null when there is none. */
    ILayer getLayerByID(String mapName, int layerID);
}
