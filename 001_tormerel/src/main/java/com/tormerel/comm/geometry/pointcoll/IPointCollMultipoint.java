package com.tormerel.comm.geometry.pointcoll;

/**
 * The coordinates of a multipoint.
 */
public interface IPointCollMultipoint extends IPointColl {
}
