// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public class Point implements IPoint, IGeometry3 {

    private double x = Double.NaN;
    private double y = Double.NaN;
    private ISpatialReference spatialReference;

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return Double.NaN;
    }

    @Override
    public double getM() {
        return Double.NaN;
    }

    @Override
    public void putCoords(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public ISpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public void setSpatialReferenceByRef(ISpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /** A point without a spatial reference stays as it is. */
    @Override
    public void project(ISpatialReference target) {
        if (spatialReference == null || target == null) {
            return;
        }
        double[] xy = Epsg.project(spatialReference, target, x, y);
        putCoords(xy[0], xy[1]);
        spatialReference = target;
    }

    /** proj4j applies the systems' own datum shifts, so this projects as project does. */
    @Override
    public void projectEx(ISpatialReference target, int direction, IGeoTransformation transformation,
            boolean angularDensify, double maxSegmentLength, double maxDeviation) {
        project(target);
    }
}
