// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geometry.IGeoTransformationOperationSet;

public class IRaster2Proxy {

    private final Raster raster;

    public IRaster2Proxy(Object raster) {
        this.raster = (Raster) raster;
    }

    public void setGeoTransformationsByRef(IGeoTransformationOperationSet transformations) {
        raster.setGeoTransformationsByRef(transformations);
    }

    public void mapToPixel(double x, double y, int[] column, int[] row) {
        raster.mapToPixel(x, y, column, row);
    }
}
