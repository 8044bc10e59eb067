// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

public class IRawBlocksProxy {

    private final Raster raster;

    public IRawBlocksProxy(Object raster) {
        this.raster = (Raster) raster;
    }

    public IRasterInfo getRasterInfo() {
        return raster::getOrigin;
    }
}
