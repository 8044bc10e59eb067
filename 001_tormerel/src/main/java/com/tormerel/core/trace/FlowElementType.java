package com.tormerel.core.trace;

/**
 * The network elements a trace returns, as 1-based codes (EnumSwitchMap indexes by code minus
 * one).
 */
public final class FlowElementType
{
    public static final int EDGES = 1;
    public static final int JUNCTIONS = 2;
    public static final int JUNCTIONS_AND_EDGES = 3;

    private FlowElementType()
    {
    }

    public static int[] values()
    {
        return new int[] { EDGES, JUNCTIONS, JUNCTIONS_AND_EDGES };
    }
}
