/*
 * Holds a start and an end coordinate, stored as given in final fields and returned unchanged by
 * the two getters.
 */
package com.tormerel.handler.raster;

import com.tormerel.comm.geometry.coordinate.ICoordinate;

public class CoordinatePair {

    private final ICoordinate start;
    private final ICoordinate end;


    public CoordinatePair(final ICoordinate start, final ICoordinate end)
    {
        this.start = start;
        this.end = end;
    }


    public final ICoordinate getStart()
    {
        return this.start;
    }


    public final ICoordinate getEnd()
    {
        return this.end;
    }

}
