package com.tormerel.comm.geometry.pointcoll;

import com.tormerel.comm.geometry.EAxis;
import com.tormerel.comm.geometry.coordinate.ICoordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The parts of a point collection and what they answer about their coordinates.
 */
abstract class PointColl implements IPointColl {

	private final List<List<ICoordinate>> parts;
	/** The spatial reference id of the coordinates, null when not known. */
	protected final Integer srid;

	PointColl(List<List<ICoordinate>> parts, Integer srid) {
		this.parts = parts;
		this.srid = srid;
	}

	/**
	 * The parts of the given collections, in order: how single parts join into a multipart.
	 */
	@SuppressWarnings("rawtypes")
	static List<List<ICoordinate>> partsOf(List pointColls) {
		List<List<ICoordinate>> parts = new ArrayList<List<ICoordinate>>();
		for (Object pointColl : pointColls) {
			parts.addAll(((IPointColl) pointColl).getAsPartColl());
		}
		return parts;
	}

	@Override
	public List<List<ICoordinate>> getAsPartColl() {
		return parts;
	}

	@Override
	public ICoordinate getFirstNode() {
		return parts.isEmpty() || parts.get(0).isEmpty() ? null : parts.get(0).get(0);
	}

	@Override
	public Iterator<ICoordinate> getPointCollIterator() {
		List<ICoordinate> all = new ArrayList<ICoordinate>();
		parts.forEach(all::addAll);
		return all.iterator();
	}

	@Override
	public EGeometryStatus getZStatus() {
		return status(EAxis.Z);
	}

	@Override
	public EGeometryStatus getMStatus() {
		return status(EAxis.M);
	}

	private EGeometryStatus status(EAxis axis) {
		int count = 0, withValue = 0;
		for (Iterator<ICoordinate> it = getPointCollIterator(); it.hasNext(); count++) {
			Double value = it.next().getValue(axis);
			if (value != null && !value.isNaN()) {
				withValue++;
			}
		}
		if (withValue == 0) {
			return EGeometryStatus.NO_VALUES;
		}
		return withValue == count ? EGeometryStatus.ALL_VALUES : EGeometryStatus.SOME_VALUES;
	}
}
