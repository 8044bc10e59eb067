// Stand-in for the ArcObjects export API: only the members this project calls.
package com.esri.arcgis.output;

public interface IExportTIFF {

    void setGeoTiff(boolean geoTiff);

    /** 0 none, 2 JPEG, 3 LZW. */
    void setCompressionType(int type);
}
