/*
 * Point collections for a single point and for a multipoint, built by the two factories over
 * PointColl's parts.
 */
package com.tormerel.comm.geometry.pointcoll;

import com.tormerel.comm.geometry.coordinate.ICoordinate;

import java.util.Collections;
import java.util.List;

public class PointCollPoint extends PointColl {

	PointCollPoint(List<List<ICoordinate>> parts, Integer srid) {
		super(parts, srid);
	}

	public static IPointColl singlepart(ICoordinate coordinate, Integer srid) {
		return new Single(coordinate, srid);
	}

	/**
	 * @param coordinates the points (ICoordinate), in order; they form one part.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static IPointColl multipart(List coordinates, Integer srid) {
		// All the points go into one part, and the unchecked cast does not check the element
		// types.
		return new Multi(Collections.singletonList((List<ICoordinate>) coordinates), srid);
	}

	/**
	 * Package-visible so that PointCollInvalidPoint can extend it.
	 */
	static class Single extends PointCollPoint implements IPointCollSinglepoint {

		Single(ICoordinate coordinate, Integer srid) {
			// The nested singleton lists give exactly one part holding one coordinate, and both
			// lists are immutable.
			super(Collections.singletonList(Collections.singletonList(coordinate)), srid);
		}

		@Override
		public ICoordinate getCoordinate() {
			// Reads back the one coordinate stored by the constructor.
			return getFirstNode();
		}
	}

	private static final class Multi extends PointCollPoint implements IPointCollMultipoint {

		Multi(List<List<ICoordinate>> parts, Integer srid) {
			super(parts, srid);
		}
	}
}
