package com.tormerel.comm.geometry;

/**
 * Something that knows whether its coordinates carry z and m values.
 */
public interface IAxisAware {

	/**
	 * How many of the coordinates carry a value on an axis.
	 */
	enum EGeometryStatus {
		NO_VALUES, SOME_VALUES, ALL_VALUES;

		public static boolean hasSomeValues(EGeometryStatus status) {
			return status == SOME_VALUES || status == ALL_VALUES;
		}
	}

	EGeometryStatus getZStatus();

	EGeometryStatus getMStatus();
}
