// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IPixelBlock {

    int getPlanes();

    /** The value of the plane's pixel at column x, row y; null outside the raster. */
    Object getVal(int plane, int x, int y);
}
