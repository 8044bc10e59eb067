package com.tormerel.comm.geometry.pointcoll;

/**
 * The coordinates of a polyline.
 */
public interface IPointCollPolyline extends IPointColl {
}
