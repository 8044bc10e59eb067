// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public class SpatialReferenceEnvironment implements ISpatialReferenceFactory2 {

    @Override
    public IGeoTransformation createGeoTransformation(int code) {
        return new GeoTransformation(code);
    }

    @Override
    public IProjectedCoordinateSystem createProjectedCoordinateSystem(int code) {
        return new ProjectedCoordinateSystem().load(code);
    }

    @Override
    public IGeographicCoordinateSystem createGeographicCoordinateSystem(int code) {
        return new GeographicCoordinateSystem().load(code);
    }

    @Override
    public IGeoTransformationOperationSet getGeoTransformationDefaults() {
        return new GeoTransformationOperationSet();
    }
}
