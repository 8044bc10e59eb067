package com.tormerel.comm.geometry.pointcoll;

import com.tormerel.comm.geometry.coordinate.ICoordinate;

import java.util.Collections;
import java.util.List;

public final class PointCollPolygon extends PointColl implements IPointCollPolygon {

	private PointCollPolygon(List<List<ICoordinate>> parts, Integer srid) {
		super(parts, srid);
	}

	/**
	 * @param coordinates the ring's coordinates (ICoordinate), in order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static IPointColl singlepart(List coordinates, Integer srid) {
		return new PointCollPolygon(Collections.singletonList((List<ICoordinate>) coordinates), srid);
	}

	/**
	 * @param singleparts rings made by singlepart, in order.
	 */
	@SuppressWarnings("rawtypes")
	public static IPointColl multipart(List singleparts, Integer srid) {
		return new PointCollPolygon(partsOf(singleparts), srid);
	}
}
