// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.ISpatialReference;

/**
 * Takes only this package's Raster, unlike the library's proxy, which wraps any object that has
 * the interface.
 */
public class IRasterPropsProxy {

    private final Raster raster;

    public IRasterPropsProxy(Object raster) {
        this.raster = (Raster) raster;
    }

    public IEnvelope getExtent() {
        return raster.getExtent();
    }

    public ISpatialReference getSpatialReference() {
        return raster.getSpatialReference();
    }

    public void setSpatialReference(ISpatialReference reference) {
        raster.setSpatialReference(reference);
    }
}
