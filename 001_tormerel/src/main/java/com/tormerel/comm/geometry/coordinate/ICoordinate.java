package com.tormerel.comm.geometry.coordinate;

import com.tormerel.comm.geometry.EAxis;
import com.tormerel.comm.geometry.IAxisAware;

/**
 * A world coordinate: x and y, optionally z and m.
 */
public interface ICoordinate extends IAxisAware {

	Double getX();

	Double getY();

	/**
	 * @return the value on the axis, or null when the coordinate has none.
	 */
	Double getValue(EAxis axis);
}
