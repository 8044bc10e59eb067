/*
 * Builds a NetTraceInput from a net trace request. It locates the named map service and map, takes
 * the network layer by the request's layer id and converts the analysis and flow element names. It
 * then copies each of the four flag and barrier lists into the input's matching list.
 */
package com.tormerel.handler.nettrace;

import com.tormerel.arcobjects.mapserver.MapServerContext;
import com.tormerel.arcobjects.mapserver.MapServerLocator;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Nettrace_Run_Analysis;
import com.tormerel.comm.beans.ssc.Type_Trace_Flag;
import com.tormerel.core.trace.FlowElementType;
import com.tormerel.core.trace.NetTraceInput;
import com.tormerel.core.trace.TraceAnalysisType;
import com.tormerel.core.trace.TraceFlag;
import com.tormerel.handler.ISoeContext;

import java.util.List;

/**
 * Turns a net trace request into the input of the trace: the network layer of the named map
 * service and map, the flags, the barriers and the two types.
 */
final class NetTraceInputBuilder
{
    private final Type_Subrequest_Nettrace_Run_Analysis request;
    private final ISoeContext context;

    NetTraceInputBuilder(final Type_Subrequest_Nettrace_Run_Analysis request, final ISoeContext context)
    {
        this.request = request;
        this.context = context;
    }

    NetTraceInput build()
    {
        final MapServerContext mapService = MapServerLocator.locate(this.context, this.request.getServiceName(),
                this.request.getMapName());
        // TraceAnalysisType.valueOf needs an exact constant name such as FIND_CONNECTED; any other
        // name throws IllegalArgumentException and a null name throws NullPointerException, so the
        // build fails instead of falling back to a default.
        final NetTraceInput input = new NetTraceInput(
                mapService.getLayerHandles().getLayerHandle(this.request.getLayerId()),
                TraceAnalysisType.valueOf(this.request.getAnalysisType()),
                flowElementType(this.request.getFlowElementType()));
        addFlags(this.request.getJunctionFlags(), input.getJunctionFlags());
        addFlags(this.request.getEdgeFlags(), input.getEdgeFlags());
        addFlags(this.request.getJunctionBarriers(), input.getJunctionBarriers());
        addFlags(this.request.getEdgeBarriers(), input.getEdgeBarriers());
        return input;
    }

    /**
     * Appends in the request's order; a null bean list throws NullPointerException at the loop.
     */
    private static void addFlags(final List<Type_Trace_Flag> beans, final List<TraceFlag> flags)
    {
        for (final Type_Trace_Flag bean : beans)
        {
            // The bean's position is copied for every flag, junction flags and barriers included.
            flags.add(new TraceFlag(bean.getClassId(), bean.getFeatureId(), bean.getPosition()));
        }
    }

    /** Any name but EDGES and JUNCTIONS, and none, means junctions and edges. */
    private static int flowElementType(final String name)
    {
        // Matching is exact and case-sensitive, and it accepts null, so "Edges" gives code 3.
        if ("EDGES".equals(name))
        {
            return FlowElementType.EDGES;
        }
        if ("JUNCTIONS".equals(name))
        {
            return FlowElementType.JUNCTIONS;
        }
        return FlowElementType.JUNCTIONS_AND_EDGES;
    }
}
