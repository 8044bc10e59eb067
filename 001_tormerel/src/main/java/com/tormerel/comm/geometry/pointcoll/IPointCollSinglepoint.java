package com.tormerel.comm.geometry.pointcoll;

import com.tormerel.comm.geometry.coordinate.ICoordinate;

/**
 * The coordinate of a single point.
 */
public interface IPointCollSinglepoint extends IPointColl {

	ICoordinate getCoordinate();
}
