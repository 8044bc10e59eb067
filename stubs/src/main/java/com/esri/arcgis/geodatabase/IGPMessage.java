// Stand-in for a geoprocessing message: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IGPMessage {

    /** 0 for an informative message, the tool's error number for an error. */
    int getErrorCode();

    String getDescription();
}
