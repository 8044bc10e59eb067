/*
 * A length unit described by its size in millimetres, plus a name, abbreviation, decimal count,
 * code and enum value. DECIMAL_DEGREE works out to about 111319491 mm, or 111.32 km. Only the size
 * is read back, through getMillimetres.
 */
package com.tormerel.comm.measure;

import com.tormerel.comm.beans.esri.Enum_Length_Unit;

/**
 * A length unit by its size in millimetres.
 */
public class LengthUnit {

	/** A degree of longitude at the equator of the WGS 84 ellipsoid. */
	public static final LengthUnit DECIMAL_DEGREE = new LengthUnit(2 * Math.PI * 6378137000.0 / 360,
			"decimal_degree", "dd", 6, 9102, Enum_Length_Unit.ESRI_DECIMAL_DEGREES);

	private final double millimetres;
	private final String name;
	private final String abbreviation;
	private final int decimals;
	private final int code;
	private final Enum_Length_Unit unit;

	public LengthUnit(final double millimetres, final String name, final String abbreviation,
			final int decimals, final int code, final Enum_Length_Unit unit) {
		this.millimetres = millimetres;
		this.name = name;
		this.abbreviation = abbreviation;
		this.decimals = decimals;
		this.code = code;
		this.unit = unit;
	}

	/**
	 * UnitUtil divides by this to turn millimetres per dot into map units.
	 */
	public double getMillimetres() {
		return this.millimetres;
	}

	@Override
	public String toString() {
		// For example, "decimal_degree (dd, 6 decimals, code 9102, ...)", with the enum's own text
		// last.
		return String.format("%s (%s, %d decimals, code %d, %s)", this.name, this.abbreviation,
				this.decimals, this.code, this.unit);
	}
}
