// Stand-in for a list of geoprocessing messages: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IGPMessages {

    int getCount();

    IGPMessage getMessage(int index);
}
