// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public class IGeoTransformationProxy implements IGeoTransformation {

    final IGeoTransformation target;

    public IGeoTransformationProxy(Object target) {
        this.target = (IGeoTransformation) target;
    }

    @Override
    public String getName() {
        return target.getName();
    }

    @Override
    public void getSpatialReferences(ISpatialReference[] from, ISpatialReference[] to) {
        target.getSpatialReferences(from, to);
    }
}
