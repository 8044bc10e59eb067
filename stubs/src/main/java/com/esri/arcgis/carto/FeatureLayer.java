// Stand-in for the feature layer: a site file layer of a network class or of a plain feature class.
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.FeatureClass;
import com.esri.arcgis.geodatabase.GeometricNetwork;
import com.esri.arcgis.geodatabase.IFeatureClass;

import org.json.JSONObject;

public class FeatureLayer implements IFeatureLayer {

    private String name;
    private IFeatureClass featureClass;

    /**
     * A layer entry with "network" shows the network class "classId" (default: the first junction
     * class); one with "features" (feature ids) shows a class outside any network, of the host
     * geometry type "shapeType" (default 4, polygon).
     */
    static FeatureLayer fromSite(JSONObject layer) {
        FeatureLayer featureLayer = new FeatureLayer();
        featureLayer.name = layer.getString("name");
        if (layer.has("network")) {
            Integer classId = layer.has("classId") ? layer.getInt("classId") : null;
            featureLayer.featureClass = new GeometricNetwork(layer.getJSONObject("network")).getFeatureClass(classId);
        } else {
            featureLayer.featureClass = new FeatureClass(layer.optInt("shapeType", 4));
        }
        return featureLayer;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IFeatureClass getFeatureClass() {
        return featureClass;
    }

    @Override
    public void setFeatureClassByRef(IFeatureClass featureClass) {
        this.featureClass = featureClass;
    }
}
