// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

public class IRasterAnalysisPropsProxy {

    private final Raster raster;

    public IRasterAnalysisPropsProxy(Object raster) {
        this.raster = (Raster) raster;
    }

    public double getPixelWidth() {
        return raster.getPixelWidth();
    }

    public double getPixelHeight() {
        return raster.getPixelHeight();
    }
}
