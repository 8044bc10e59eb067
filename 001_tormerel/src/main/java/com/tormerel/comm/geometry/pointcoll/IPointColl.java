package com.tormerel.comm.geometry.pointcoll;

import com.tormerel.comm.geometry.IAxisAware;
import com.tormerel.comm.geometry.coordinate.ICoordinate;

import java.util.Iterator;
import java.util.List;

/**
 * The coordinates of a geometry, kept as parts.
 */
public interface IPointColl extends IAxisAware {

	/**
	 * @return the parts, each the list of its coordinates.
	 */
	List<List<ICoordinate>> getAsPartColl();

	/**
	 * @return the first coordinate of the first part, or null when there is none.
	 */
	ICoordinate getFirstNode();

	/**
	 * @return all coordinates (ICoordinate), part after part.
	 */
	@SuppressWarnings("rawtypes")
	Iterator getPointCollIterator();
}
