// Stand-in for the map server's initialisation interface: only the members this project calls.
package com.esri.arcgis.carto;

public interface IMapServerInit {

    String getPhysicalOutputDirectory();

    String getVirtualOutputDirectory();
}
