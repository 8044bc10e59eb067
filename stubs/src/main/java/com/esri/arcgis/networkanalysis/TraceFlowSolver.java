// Stand-in for the network analysis API's trace flow solver: walks the connectivity of the site file's network.
package com.esri.arcgis.networkanalysis;

import com.esri.arcgis.geodatabase.EnumNetEIDArray;
import com.esri.arcgis.geodatabase.IEnumNetEID;
import com.esri.arcgis.geodatabase.INetwork;
import com.esri.arcgis.geodatabase.Network;
import com.esri.arcgis.geodatabase.esriElementType;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Marks reachable junctions and edges breadth-first from the flagged origins, in arrays indexed by
 * element id from 1. It then lists the marked or unmarked ones, and each find call traces again
 * with the origins and barriers set before it. Upstream and downstream follow each edge's from-
 * and to-junction, not a flow direction established on the network as in ArcObjects. Barriers are
 * matched only by class and feature id, with no sub ids.
 */
public class TraceFlowSolver implements ITraceFlowSolverGEN, INetSolver {

    private Network network;
    private SelectionSetBarriers barriers = new SelectionSetBarriers();
    private IJunctionFlag[] junctionOrigins = new IJunctionFlag[0];
    private IEdgeFlag[] edgeOrigins = new IEdgeFlag[0];
    private int flowMethod;
    private boolean[] junctionReached;
    private boolean[] edgeReached;
    private final Deque<Integer> junctionQueue = new ArrayDeque<Integer>();

    @Override
    public void setSourceNetworkByRef(INetwork network) {
        this.network = (Network) network;
    }

    @Override
    public void setSelectionSetBarriersByRef(ISelectionSetBarriers barriers) {
        this.barriers = (SelectionSetBarriers) barriers;
    }

    @Override
    public void putJunctionOrigins(IJunctionFlag[] junctionOrigins) {
        this.junctionOrigins = junctionOrigins;
    }

    @Override
    public void putEdgeOrigins(IEdgeFlag[] edgeOrigins) {
        this.edgeOrigins = edgeOrigins;
    }

    /**
     * Flow method 0 (connected) walks along every edge, whatever its direction; 1 (upstream) only
     * against an edge's direction, from its to-junction to its from-junction; 2 (downstream) only along it.
     */
    @Override
    public void findFlowElements(int flowMethod, int elementType, IEnumNetEID[] junctionEIDs, IEnumNetEID[] edgeEIDs) {
        this.flowMethod = flowMethod;
        trace();
        collect(true, elementType, junctionEIDs, edgeEIDs);
    }

    @Override
    public void findFlowUnreachedElements(int flowMethod, int elementType, IEnumNetEID[] junctionEIDs,
            IEnumNetEID[] edgeEIDs) {
        this.flowMethod = flowMethod;
        trace();
        collect(false, elementType, junctionEIDs, edgeEIDs);
    }

    /** Marks every element reachable from the origins without reaching or passing a barrier. */
    private void trace() {
        junctionReached = new boolean[network.getElementCount(esriElementType.esriETJunction) + 1];
        edgeReached = new boolean[network.getElementCount(esriElementType.esriETEdge) + 1];
        for (IJunctionFlag flag : junctionOrigins) {
            INetFlag netFlag = (INetFlag) flag;
            reachJunction(network.getEID(netFlag.getUserClassID(), netFlag.getUserID(), 0,
                    esriElementType.esriETJunction));
        }
        for (IEdgeFlag flag : edgeOrigins) {
            INetFlag netFlag = (INetFlag) flag;
            reachEdge(network.getEID(netFlag.getUserClassID(), netFlag.getUserID(), 0, esriElementType.esriETEdge));
        }
        while (!junctionQueue.isEmpty()) {
            int junction = junctionQueue.poll();
            for (int edge = 1; edge < edgeReached.length; edge++) {
                int[] ends = network.getEdgeEnds(edge);
                if ((flowMethod != 1 && ends[0] == junction) || (flowMethod != 2 && ends[1] == junction)) {
                    reachEdge(edge);
                }
            }
        }
    }

    private void reachJunction(int eid) {
        if (!junctionReached[eid] && !isBarrier(eid, esriElementType.esriETJunction)) {
            junctionReached[eid] = true;
            junctionQueue.add(eid);
        }
    }

    private void reachEdge(int eid) {
        if (!edgeReached[eid] && !isBarrier(eid, esriElementType.esriETEdge)) {
            edgeReached[eid] = true;
            if (flowMethod != 2) {
                reachJunction(network.getEdgeEnds(eid)[0]);
            }
            if (flowMethod != 1) {
                reachJunction(network.getEdgeEnds(eid)[1]);
            }
        }
    }

    private boolean isBarrier(int eid, int elementType) {
        int[] classID = new int[1];
        int[] userID = new int[1];
        network.queryIDs(eid, elementType, classID, userID, new int[1]);
        return barriers.contains(classID[0], userID[0]);
    }

    /** Element type 0 fills only the junctions, 1 only the edges, 2 both. */
    private void collect(boolean reached, int elementType, IEnumNetEID[] junctionEIDs, IEnumNetEID[] edgeEIDs) {
        junctionEIDs[0] = select(reached, elementType != 1 ? junctionReached : new boolean[0]);
        edgeEIDs[0] = select(reached, elementType != 0 ? edgeReached : new boolean[0]);
    }

    private static EnumNetEIDArray select(boolean reached, boolean[] marks) {
        EnumNetEIDArray eids = new EnumNetEIDArray();
        for (int eid = 1; eid < marks.length; eid++) {
            if (marks[eid] == reached) {
                eids.add(eid);
            }
        }
        return eids;
    }
}
