/*
 * Holds the parsed input of one net trace. The constructor fixes the network layer, the analysis
 * type and the flow element code, while the four flag and barrier lists start empty and are filled
 * afterwards through their getters.
 */
package com.tormerel.core.trace;

import com.tormerel.arcobjects.mapserver.LayerHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * What a net trace runs on: the network layer, the flags, the barriers, the analysis type and
 * the flow element type (a FlowElementType code).
 */
public final class NetTraceInput
{
    private final LayerHandle networkLayerRef;
    private final TraceAnalysisType analysisType;
    /**
     * One of the FlowElementType codes 1 to 3; the constructor does not check the range.
     */
    private final int flowElementType;
    private final List<TraceFlag> junctionFlags = new ArrayList<TraceFlag>();
    private final List<TraceFlag> edgeFlags = new ArrayList<TraceFlag>();
    private final List<TraceFlag> junctionBarriers = new ArrayList<TraceFlag>();
    private final List<TraceFlag> edgeBarriers = new ArrayList<TraceFlag>();

    public NetTraceInput(final LayerHandle networkLayerRef, final TraceAnalysisType analysisType,
            final int flowElementType)
    {
        this.networkLayerRef = networkLayerRef;
        this.analysisType = analysisType;
        this.flowElementType = flowElementType;
    }

    public LayerHandle getNetworkLayerRef()
    {
        return this.networkLayerRef;
    }

    public TraceAnalysisType getAnalysisType()
    {
        return this.analysisType;
    }

    public int getFlowElementType()
    {
        return this.flowElementType;
    }

    /**
     * Returns the list itself, not a copy, so callers such as NetTraceInputBuilder add flags by
     * changing it.
     */
    public List<TraceFlag> getJunctionFlags()
    {
        return this.junctionFlags;
    }

    public List<TraceFlag> getEdgeFlags()
    {
        return this.edgeFlags;
    }

    public List<TraceFlag> getJunctionBarriers()
    {
        return this.junctionBarriers;
    }

    public List<TraceFlag> getEdgeBarriers()
    {
        return this.edgeBarriers;
    }
}
