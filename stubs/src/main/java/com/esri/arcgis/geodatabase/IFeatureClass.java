// Stand-in for the geodatabase API's feature class: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IFeatureClass {

    /** The host's geometry type code of the features (1 point, 3 polyline, 4 polygon). */
    int getShapeType();
}
