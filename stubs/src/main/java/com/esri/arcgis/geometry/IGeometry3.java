// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface IGeometry3 {

    void projectEx(ISpatialReference spatialReference, int direction, IGeoTransformation transformation,
            boolean angularDensify, double maxSegmentLength, double maxDeviation);
}
