// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

public interface IPixelBlock3 {

    /** The plane's values as byte[][], indexed [x][y]. */
    Object getPixelData(int plane);
}
