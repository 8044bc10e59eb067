// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface IPoint {

    double getX();

    double getY();

    /** NaN when the point has no Z. */
    double getZ();

    /** NaN when the point has no M. */
    double getM();

    void putCoords(double x, double y);

    ISpatialReference getSpatialReference();

    void setSpatialReferenceByRef(ISpatialReference spatialReference);

    void project(ISpatialReference spatialReference);
}
