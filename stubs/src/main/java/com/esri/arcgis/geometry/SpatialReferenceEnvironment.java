// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public class SpatialReferenceEnvironment implements ISpatialReferenceFactory2 {

    /** The default geotransformations are one set for the whole process, as the environment is. */
    private static final GeoTransformationOperationSet DEFAULTS = new GeoTransformationOperationSet();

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
        return DEFAULTS;
    }
}
