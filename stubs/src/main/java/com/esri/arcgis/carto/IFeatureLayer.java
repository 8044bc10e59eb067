// Stand-in for the feature layer interface: only the members this project calls.
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.IFeatureClass;

public interface IFeatureLayer extends ILayer {

    IFeatureClass getFeatureClass();

    void setFeatureClassByRef(IFeatureClass featureClass);
}
