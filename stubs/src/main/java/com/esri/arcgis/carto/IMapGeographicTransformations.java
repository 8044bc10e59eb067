// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.IGeoTransformationOperationSet;

public interface IMapGeographicTransformations {

    IGeoTransformationOperationSet getGeographicTransformations();
}
