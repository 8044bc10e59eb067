package com.tormerel.comm.geometry.coordinate;

import com.tormerel.comm.geometry.EAxis;

public final class Coordinate implements ICoordinate {

	private final Double x, y, z, m;

	private Coordinate(Double x, Double y, Double z, Double m) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.m = m;
	}

	public static ICoordinate xy(double x, double y) {
		return new Coordinate(x, y, null, null);
	}

	/**
	 * Reads [x, y], then z when hasZ, then m when hasM; a value missing at the end reads as null.
	 * Only linear coordinates are kept, so nonLinear does not change the result.
	 */
	public static ICoordinate parseWorldCoordinate(Double[] values, boolean hasZ, boolean hasM, boolean nonLinear) {
		int mIndex = hasZ ? 3 : 2;
		return new Coordinate(valueAt(values, 0), valueAt(values, 1), hasZ ? valueAt(values, 2) : null,
				hasM ? valueAt(values, mIndex) : null);
	}

	private static Double valueAt(Double[] values, int index) {
		return index < values.length ? values[index] : null;
	}

	@Override
	public Double getX() {
		return x;
	}

	@Override
	public Double getY() {
		return y;
	}

	@Override
	public Double getValue(EAxis axis) {
		return axis == EAxis.Z ? z : m;
	}

	@Override
	public EGeometryStatus getZStatus() {
		return z == null || z.isNaN() ? EGeometryStatus.NO_VALUES : EGeometryStatus.ALL_VALUES;
	}

	@Override
	public EGeometryStatus getMStatus() {
		return m == null || m.isNaN() ? EGeometryStatus.NO_VALUES : EGeometryStatus.ALL_VALUES;
	}
}
