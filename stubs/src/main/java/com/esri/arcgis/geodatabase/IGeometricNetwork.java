// Stand-in for the geodatabase API's geometric network: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IGeometricNetwork {

    INetwork getNetwork();
}
