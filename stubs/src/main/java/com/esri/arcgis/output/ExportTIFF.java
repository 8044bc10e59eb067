// Stand-in for the ArcObjects export API: only the members this project calls.
package com.esri.arcgis.output;

public class ExportTIFF extends ExportImage implements IExportTIFF {

    private String compression;

    public ExportTIFF() {
        super("tif");
    }

    @Override
    public void setGeoTiff(boolean geoTiff) {
        // no GeoTIFF tags are written; the world file carries the georeference
    }

    @Override
    public void setCompressionType(int type) {
        compression = type == 2 ? "JPEG" : type == 3 ? "LZW" : null;
    }

    @Override
    String getCompression() {
        return compression;
    }
}
