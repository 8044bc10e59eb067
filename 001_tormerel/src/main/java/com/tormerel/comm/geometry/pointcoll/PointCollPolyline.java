package com.tormerel.comm.geometry.pointcoll;

import com.tormerel.comm.geometry.coordinate.ICoordinate;

import java.util.Collections;
import java.util.List;

public final class PointCollPolyline extends PointColl implements IPointCollPolyline {

	private PointCollPolyline(List<List<ICoordinate>> parts, Integer srid) {
		super(parts, srid);
	}

	/**
	 * @param coordinates the path's coordinates (ICoordinate), in order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static IPointColl singlepart(List coordinates, Integer srid) {
		return new PointCollPolyline(Collections.singletonList((List<ICoordinate>) coordinates), srid);
	}

	/**
	 * @param singleparts paths made by singlepart, in order.
	 */
	@SuppressWarnings("rawtypes")
	public static IPointColl multipart(List singleparts, Integer srid) {
		return new PointCollPolyline(partsOf(singleparts), srid);
	}
}
