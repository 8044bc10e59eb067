// Stand-in for a geoprocessing value: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IGPValue {

    String getAsText();
}
