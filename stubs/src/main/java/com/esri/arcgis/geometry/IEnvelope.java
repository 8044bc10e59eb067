// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface IEnvelope {

    double getXMin();

    double getYMin();

    double getXMax();

    double getYMax();

    void setXMin(double value);

    void setYMin(double value);

    void setXMax(double value);

    void setYMax(double value);

    ISpatialReference getSpatialReference();

    void setSpatialReferenceByRef(ISpatialReference spatialReference);

    void project(ISpatialReference spatialReference);
}
