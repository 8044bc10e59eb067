// Stand-in for the map layer interface: only the members this project calls.
package com.esri.arcgis.carto;

public interface ILayer {

    String getName();
}
