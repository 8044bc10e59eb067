// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

public interface IRasterStatistics {

    double getMinimum();

    double getMaximum();
}
