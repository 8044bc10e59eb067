// Stand-in for the geoprocessor: only the members this project calls.
package com.esri.arcgis.geoprocessing;

import com.esri.arcgis.geodatabase.IGPMessages;
import com.esri.arcgis.system.IVariantArray;

public interface IGeoProcessor {

    IGPMessages validate(String toolName, IVariantArray values, boolean updateValues);

    IGeoProcessorResult execute(String toolName, IVariantArray values, Object trackCancel);

    /** The messages of the last validate or execute. */
    IGPMessages getReturnMessages();
}
