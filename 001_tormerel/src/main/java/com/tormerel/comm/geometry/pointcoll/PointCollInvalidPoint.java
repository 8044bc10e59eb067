package com.tormerel.comm.geometry.pointcoll;

import com.tormerel.comm.geometry.coordinate.Coordinate;

/**
 * A point without a valid position: its coordinate is NaN in x and y.
 */
public final class PointCollInvalidPoint extends PointCollPoint.Single {

	public PointCollInvalidPoint(Integer srid) {
		super(Coordinate.xy(Double.NaN, Double.NaN), srid);
	}
}
