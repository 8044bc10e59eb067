// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IPnt {

    double getX();

    double getY();

    void setX(double x);

    void setY(double y);

    void setCoords(double x, double y);
}
