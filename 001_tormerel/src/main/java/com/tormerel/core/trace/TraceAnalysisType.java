package com.tormerel.core.trace;

/**
 * What a net trace looks for: the elements connected to the flags, or those not connected.
 */
public enum TraceAnalysisType
{
    FIND_CONNECTED,
    FIND_DISCONNECTED
}
