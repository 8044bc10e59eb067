package com.tormerel.core.trace;

/**
 * A network feature named by its class id and feature id: a flag the trace starts from, or a
 * barrier it stops at; edge flags also carry their position along the edge.
 */
public final class TraceFlag
{
    private final int userClassId;
    private final int userId;
    private final double position;

    public TraceFlag(final int userClassId, final int userId, final double position)
    {
        this.userClassId = userClassId;
        this.userId = userId;
        this.position = position;
    }

    public int getUserClassId()
    {
        return this.userClassId;
    }

    public int getUserId()
    {
        return this.userId;
    }

    public double getPosition()
    {
        return this.position;
    }
}
