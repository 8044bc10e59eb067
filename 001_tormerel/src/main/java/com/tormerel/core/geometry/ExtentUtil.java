/*
 * Computes the midpoint of an envelope bean as an x/y coordinate; the class holds only static
 * helpers.
 */
package com.tormerel.core.geometry;

import com.tormerel.comm.beans.esri.Type_Envelope;
import com.tormerel.comm.geometry.coordinate.Coordinate;
import com.tormerel.comm.geometry.coordinate.ICoordinate;

/**
 * Helpers on envelope beans.
 */
public final class ExtentUtil {

	private ExtentUtil() {
	}

	public static ICoordinate getCenter(final Type_Envelope extent) {
		// Example: x from 2 to 6 and y from 0 to 10 gives (4, 5).
		return Coordinate.xy((extent.getXmin() + extent.getXmax()) / 2, (extent.getYmin() + extent.getYmax()) / 2);
	}
}
