// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.geodatabase;

public class Pnt implements IPnt {

    private double x;
    private double y;

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public void setX(double x) {
        this.x = x;
    }

    @Override
    public void setY(double y) {
        this.y = y;
    }

    @Override
    public void setCoords(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
