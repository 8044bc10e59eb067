/*
 * Builds a NetTraceResult from the solver's output. build takes the network elements of the
 * class's geometric network, then addFeatures looks up each junction and edge element id and files
 * its feature id under its class id. Only the first enumeration of each array is read.
 */
package com.tormerel.handler.nettrace;

import com.esri.arcgis.geodatabase.IEnumNetEID;
import com.esri.arcgis.geodatabase.INetElements;
import com.esri.arcgis.geodatabase.INetworkClass;
import com.esri.arcgis.geodatabase.esriElementType;
import com.tormerel.core.trace.NetTraceInput;
import com.tormerel.core.trace.NetTraceResult;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the solver's junction and edge element ids into feature ids grouped by class id.
 */
final class TraceResultBuilder
{
    private final NetTraceInput input;
    private final INetworkClass networkClass;
    private final IEnumNetEID[] junctions;
    private final IEnumNetEID[] edges;
    private final ISoeContext context;

    TraceResultBuilder(final NetTraceInput input, final INetworkClass networkClass, final IEnumNetEID[] junctions,
            final IEnumNetEID[] edges, final ISoeContext context)
    {
        this.input = input;
        this.networkClass = networkClass;
        this.junctions = junctions;
        this.edges = edges;
        this.context = context;
    }

    NetTraceResult build()
    {
        final INetElements elements = (INetElements) this.networkClass.getGeometricNetwork().getNetwork();
        final NetTraceResult result = new NetTraceResult();
        addFeatures(elements, this.junctions[0], esriElementType.esriETJunction, result.getJunctions());
        addFeatures(elements, this.edges[0], esriElementType.esriETEdge, result.getEdges());
        this.context.getLog().fine(ELogCategory.HANDLER, "%s found %d junctions and %d edges",
                this.input.getAnalysisType(), this.junctions[0].getCount(), this.edges[0].getCount());
        return result;
    }

    private static void addFeatures(final INetElements elements, final IEnumNetEID eids, final int elementType,
            final Map<Integer, List<Integer>> features)
    {
        final int[] classId = new int[1];
        final int[] featureId = new int[1];
        // Rewinds the enumeration so reading starts at its first id even if it was advanced
        // before.
        eids.reset();
        // Reads until next returns an id that is not positive.
        for (int eid = eids.next(); eid > 0; eid = eids.next())
        {
            // Fills classId and featureId through the one-element arrays; the sub id in the third
            // array is discarded.
            elements.queryIDs(eid, elementType, classId, featureId, new int[1]);
            // Groups by class id: two elements of class 3 with features 12 and 40 give 3 -> [12,
            // 40], and the TreeMap keeps class ids in ascending order.
            features.computeIfAbsent(classId[0], id -> new ArrayList<Integer>()).add(featureId[0]);
        }
    }
}
