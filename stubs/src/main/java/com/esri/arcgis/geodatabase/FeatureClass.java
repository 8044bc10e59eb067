// Stand-in for the geodatabase API's feature class: a class of the site file, known by its shape type.
package com.esri.arcgis.geodatabase;

public class FeatureClass implements IFeatureClass {

    private final int shapeType;

    public FeatureClass(int shapeType) {
        this.shapeType = shapeType;
    }

    @Override
    public int getShapeType() {
        return shapeType;
    }
}
