// Stand-in for the map server's access to the data behind its maps: only the members this project calls.
package com.esri.arcgis.carto;

public interface IMapServerDataAccess {

    /** The data source of the standalone table with the id in the named map. */
    Object getDataSource(String mapName, int tableID);
}
