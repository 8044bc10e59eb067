package com.tormerel.handler.nettrace;

import com.esri.arcgis.geodatabase.IGeometricNetwork;
import com.esri.arcgis.networkanalysis.ISelectionSetBarriers;
import com.esri.arcgis.networkanalysis.SelectionSetBarriers;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Nettrace_Run_Analysis;
import com.tormerel.comm.beans.ssc.Type_Trace_Features;
import com.tormerel.core.trace.NetTraceInput;
import com.tormerel.core.trace.NetTraceResult;
import com.tormerel.core.trace.TraceFlag;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;

import java.util.List;
import java.util.Map;

/**
 * The barriers of a trace on a geometric network, and the trace result written into the response.
 */
final class NetTraceSupport
{
    private final NetTraceInput input;
    private final ISoeContext context;

    /**
     * The barriers name features by class id and feature id, which the solver finds in the network
     * it traces, so the network itself is not kept.
     */
    NetTraceSupport(final NetTraceInput input, final IGeometricNetwork network, final ISoeContext context)
    {
        this.input = input;
        this.context = context;
    }

    /**
     * The junction and edge barriers as selection-set barriers: the solver neither reaches nor
     * passes these features of the network.
     */
    ISelectionSetBarriers createBarriers()
    {
        final ISelectionSetBarriers barriers = this.context.createObject(ISelectionSetBarriers.class,
                SelectionSetBarriers.class);
        for (final TraceFlag barrier : this.input.getJunctionBarriers())
        {
            barriers.add(barrier.getUserClassId(), barrier.getUserId());
        }
        for (final TraceFlag barrier : this.input.getEdgeBarriers())
        {
            barriers.add(barrier.getUserClassId(), barrier.getUserId());
        }
        this.context.getLog().fine(ELogCategory.HANDLER, "Barriers: %d junctions, %d edges",
                this.input.getJunctionBarriers().size(), this.input.getEdgeBarriers().size());
        return barriers;
    }

    /**
     * Writes the junctions and edges of the result into the response, one entry per class; an
     * empty result gives empty lists.
     */
    static void fillResponse(final ISoeContext context, final NetTraceResult result,
            final Type_Subresponse_Nettrace_Run_Analysis response)
    {
        addFeatures(result.getJunctions(), response.getJunctions());
        addFeatures(result.getEdges(), response.getEdges());
        context.getLog().fine(ELogCategory.HANDLER, "Net trace response: %d junction classes, %d edge classes",
                response.getJunctions().size(), response.getEdges().size());
    }

    private static void addFeatures(final Map<Integer, List<Integer>> features, final List<Type_Trace_Features> beans)
    {
        for (final Map.Entry<Integer, List<Integer>> entry : features.entrySet())
        {
            final Type_Trace_Features bean = new Type_Trace_Features();
            bean.setClassId(entry.getKey());
            bean.getFeatureIds().addAll(entry.getValue());
            beans.add(bean);
        }
    }
}
