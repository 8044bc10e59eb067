// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface ISpatialReferenceFactory {

    IGeoTransformation createGeoTransformation(int code);

    IProjectedCoordinateSystem createProjectedCoordinateSystem(int code);

    IGeographicCoordinateSystem createGeographicCoordinateSystem(int code);
}
