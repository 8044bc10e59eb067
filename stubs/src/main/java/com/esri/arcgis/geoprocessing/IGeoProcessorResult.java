// Stand-in for the result of a geoprocessing run: only the members this project calls.
package com.esri.arcgis.geoprocessing;

import com.esri.arcgis.geodatabase.IGPMessages;
import com.esri.arcgis.geodatabase.IGPValue;

public interface IGeoProcessorResult {

    IGPMessages getResultMessages();

    int getOutputCount();

    IGPValue getOutput(int index);
}
