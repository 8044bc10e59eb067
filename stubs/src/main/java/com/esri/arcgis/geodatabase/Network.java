// Stand-in for the geodatabase API's logical network: junction and edge elements, numbered from 1 per element type.
package com.esri.arcgis.geodatabase;

import java.util.ArrayList;
import java.util.List;

public class Network implements INetwork, INetElements {

    // {classId, featureId} per junction; {classId, featureId, from junction, to junction} per edge
    private final List<int[]> junctions = new ArrayList<int[]>();
    private final List<int[]> edges = new ArrayList<int[]>();

    void addJunction(int classId, int featureId) {
        junctions.add(new int[] {classId, featureId});
    }

    /** Joins two junctions, named by their feature ids. */
    void addEdge(int classId, int featureId, int fromFeatureId, int toFeatureId) {
        edges.add(new int[] {classId, featureId, junctionOf(fromFeatureId), junctionOf(toFeatureId)});
    }

    private int junctionOf(int featureId) {
        for (int eid = 1; eid <= junctions.size(); eid++) {
            if (junctions.get(eid - 1)[1] == featureId) {
                return eid;
            }
        }
        throw new IllegalArgumentException("no junction " + featureId + " in the network");
    }

    private List<int[]> elements(int elementType) {
        return elementType == esriElementType.esriETJunction ? junctions : edges;
    }

    public int getElementCount(int elementType) {
        return elements(elementType).size();
    }

    /** The element ids of the from and to junctions of an edge. */
    public int[] getEdgeEnds(int edgeEID) {
        int[] edge = edges.get(edgeEID - 1);
        return new int[] {edge[2], edge[3]};
    }

    @Override
    public int getEID(int userClassID, int userID, int userSubID, int elementType) {
        List<int[]> elements = elements(elementType);
        for (int eid = 1; eid <= elements.size(); eid++) {
            if (elements.get(eid - 1)[0] == userClassID && elements.get(eid - 1)[1] == userID) {
                return eid;
            }
        }
        throw new IllegalArgumentException("no network element for feature " + userID + " of class " + userClassID);
    }

    @Override
    public void queryIDs(int eid, int elementType, int[] userClassID, int[] userID, int[] userSubID) {
        int[] element = elements(elementType).get(eid - 1);
        userClassID[0] = element[0];
        userID[0] = element[1];
        userSubID[0] = 0;
    }
}
