package com.tormerel.core.trace;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The features a net trace found: junction and edge feature ids grouped by class id; empty when
 * the trace failed.
 */
public final class NetTraceResult
{
    private final Map<Integer, List<Integer>> junctions = new TreeMap<Integer, List<Integer>>();
    private final Map<Integer, List<Integer>> edges = new TreeMap<Integer, List<Integer>>();

    public Map<Integer, List<Integer>> getJunctions()
    {
        return this.junctions;
    }

    public Map<Integer, List<Integer>> getEdges()
    {
        return this.edges;
    }
}
