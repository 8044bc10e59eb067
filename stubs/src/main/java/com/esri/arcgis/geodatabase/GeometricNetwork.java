// Stand-in for the geodatabase API's geometric network: the junction and edge classes of a site file network entry.
package com.esri.arcgis.geodatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeometricNetwork implements IGeometricNetwork {

    private final Network network = new Network();
    private final List<NetworkFeatureClass> classes = new ArrayList<NetworkFeatureClass>();

    /**
     * Reads {"junctions": [{"classId": 10, "ids": [1, 2]}], "edges": [{"classId": 20, "features":
     * [{"id": 101, "from": 1, "to": 2}]}]}; "from" and "to" are junction feature ids.
     */
    public GeometricNetwork(JSONObject networkEntry) {
        JSONArray junctionClasses = networkEntry.getJSONArray("junctions");
        for (int i = 0; i < junctionClasses.length(); i++) {
            JSONObject junctionClass = junctionClasses.getJSONObject(i);
            classes.add(new NetworkFeatureClass(junctionClass.getInt("classId"), 1, this));
            JSONArray ids = junctionClass.getJSONArray("ids");
            for (int j = 0; j < ids.length(); j++) {
                network.addJunction(junctionClass.getInt("classId"), ids.getInt(j));
            }
        }
        JSONArray edgeClasses = networkEntry.optJSONArray("edges", new JSONArray());
        for (int i = 0; i < edgeClasses.length(); i++) {
            JSONObject edgeClass = edgeClasses.getJSONObject(i);
            classes.add(new NetworkFeatureClass(edgeClass.getInt("classId"), 3, this));
            JSONArray features = edgeClass.getJSONArray("features");
            for (int j = 0; j < features.length(); j++) {
                JSONObject edge = features.getJSONObject(j);
                network.addEdge(edgeClass.getInt("classId"), edge.getInt("id"), edge.getInt("from"), edge.getInt("to"));
            }
        }
    }

    @Override
    public INetwork getNetwork() {
        return network;
    }

    /** The network class with the id, or the first junction class when the id is null. */
    public IFeatureClass getFeatureClass(Integer classId) {
        for (NetworkFeatureClass featureClass : classes) {
            if (classId == null || featureClass.getClassId() == classId) {
                return featureClass;
            }
        }
        throw new IllegalArgumentException("no class " + classId + " in the network");
    }
}
