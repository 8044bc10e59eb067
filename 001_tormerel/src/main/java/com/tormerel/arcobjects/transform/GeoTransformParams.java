/*
 * Carries a geotransformation and its direction as a plain int, and logs both at debug level under
 * the map category when it is built.
 */
package com.tormerel.arcobjects.transform;

import com.esri.arcgis.geometry.IGeoTransformation;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;

/**
 * A geotransformation and the direction (0 forward, 1 reverse) in which to apply it.
 */
public class GeoTransformParams {

	private final IGeoTransformation transformation;
	private final int direction;

	public GeoTransformParams(final IGeoTransformation transformation, final Integer direction, final ISoeContext context) {
		this.transformation = transformation;
		// Unboxing the Integer throws NullPointerException when the direction is null.
		this.direction = direction;
		// A null transformation is logged as null instead of calling getName on it.
		context.getLog().debug(ELogCategory.MAP, "geotransformation %s, direction %d", transformation == null ? null : transformation.getName(), this.direction);
	}

	public int getDirection() {
		return this.direction;
	}

	public IGeoTransformation getTransformation() {
		return this.transformation;
	}
}
