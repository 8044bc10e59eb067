// Stand-in for the geodatabase API's network feature class: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface INetworkClass extends IFeatureClass {

    IGeometricNetwork getGeometricNetwork();
}
