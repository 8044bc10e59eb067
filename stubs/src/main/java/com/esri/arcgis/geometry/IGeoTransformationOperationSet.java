// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface IGeoTransformationOperationSet {

    /** direction 0: forward, 1: reverse. */
    void set(int direction, IGeoTransformation transformation);

    void remove(int direction, IGeoTransformation transformation);

    void reset();

    /** Writes the direction and the transformation that lead from one system to the other. */
    void get(IGeographicCoordinateSystem from, IGeographicCoordinateSystem to, int[] direction,
            IGeoTransformation[] transformation);
}
