package com.tormerel.comm.measure;

/**
 * Conversions between output pixels and map units.
 */
public final class UnitUtil {

	private static final double MILLIMETRES_PER_INCH = 25.4;
	private static final double MILLIMETRES_PER_METRE = 1000;

	private UnitUtil() {
	}

	/**
	 * Map units covered by one output pixel at the resolution and scale; map units are metres when
	 * none are given. E.g. 96 dpi at scale 37795 gives 10 metres.
	 */
	public static double getUnitsPerDot(final Resolution resolution, final LengthUnit mapUnits,
			final double scale) {
		final double millimetresPerDot = MILLIMETRES_PER_INCH / resolution.getDPI() * scale;
		return millimetresPerDot / (mapUnits == null ? MILLIMETRES_PER_METRE : mapUnits.getMillimetres());
	}
}
