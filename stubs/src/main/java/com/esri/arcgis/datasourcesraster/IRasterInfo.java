// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geometry.IPoint;

public interface IRasterInfo {

    /** The upper-left corner of the raster. */
    IPoint getOrigin();
}
