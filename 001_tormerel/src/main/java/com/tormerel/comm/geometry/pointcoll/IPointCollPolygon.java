package com.tormerel.comm.geometry.pointcoll;

/**
 * The coordinates of a polygon.
 */
public interface IPointCollPolygon extends IPointColl {
}
