// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.geodatabase;

public class IPntProxy implements IPnt {

    private final IPnt pnt;

    public IPntProxy(Object pnt) {
        this.pnt = (IPnt) pnt;
    }

    @Override
    public double getX() {
        return pnt.getX();
    }

    @Override
    public double getY() {
        return pnt.getY();
    }

    @Override
    public void setX(double x) {
        pnt.setX(x);
    }

    @Override
    public void setY(double y) {
        pnt.setY(y);
    }

    @Override
    public void setCoords(double x, double y) {
        pnt.setCoords(x, y);
    }
}
