// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

/**
 * Holds an extent and its spatial reference; project maps only the four corners through proj4j and
 * keeps their bounding box, so edges that bend under the projection are not followed.
 */
public class Envelope implements IEnvelope {

    private double xMin = Double.NaN;
    private double yMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMax = Double.NaN;
    private ISpatialReference spatialReference;

    @Override
    public double getXMin() {
        return xMin;
    }

    @Override
    public double getYMin() {
        return yMin;
    }

    @Override
    public double getXMax() {
        return xMax;
    }

    @Override
    public double getYMax() {
        return yMax;
    }

    @Override
    public void setXMin(double value) {
        xMin = value;
    }

    @Override
    public void setYMin(double value) {
        yMin = value;
    }

    @Override
    public void setXMax(double value) {
        xMax = value;
    }

    @Override
    public void setYMax(double value) {
        yMax = value;
    }

    @Override
    public ISpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public void setSpatialReferenceByRef(ISpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    /** The envelope of the four projected corners; one without a spatial reference stays as it is. */
    @Override
    public void project(ISpatialReference target) {
        if (spatialReference == null || target == null) {
            return;
        }
        double[][] corners = {Epsg.project(spatialReference, target, xMin, yMin), Epsg.project(spatialReference, target, xMin, yMax),
                Epsg.project(spatialReference, target, xMax, yMin), Epsg.project(spatialReference, target, xMax, yMax)};
        xMin = yMin = Double.POSITIVE_INFINITY;
        xMax = yMax = Double.NEGATIVE_INFINITY;
        for (double[] c : corners) {
            xMin = Math.min(xMin, c[0]);
            yMin = Math.min(yMin, c[1]);
            xMax = Math.max(xMax, c[0]);
            yMax = Math.max(yMax, c[1]);
        }
        spatialReference = target;
    }
}
