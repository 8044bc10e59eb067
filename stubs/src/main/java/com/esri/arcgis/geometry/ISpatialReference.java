// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface ISpatialReference {

    String getName();

    int getFactoryCode();
}
