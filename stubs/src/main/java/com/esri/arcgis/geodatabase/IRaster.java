// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IRaster {

    /** A block of the given size (columns in x, rows in y) with one plane per band. */
    IPixelBlock createPixelBlock(IPnt size);

    /** Fills the block with the pixels starting at the given column (x) and row (y). */
    void read(IPnt topLeft, IPixelBlock block);
}
