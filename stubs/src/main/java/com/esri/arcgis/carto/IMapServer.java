// Stand-in for the map server interface: only the members this project calls.
package com.esri.arcgis.carto;

public interface IMapServer {

    String getDefaultMapName();

    /** The description of the named map. */
    IMapServerInfo3 getServerInfo(String mapName);
}
