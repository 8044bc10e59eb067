package com.tormerel.comm.geometry.pointcoll;

import java.util.Iterator;

/**
 * One part (path, ring or point list) of a point collection.
 */
public interface IPartCollSingle {

	/**
	 * @return the part's coordinates (ICoordinate), in order.
	 */
	@SuppressWarnings("rawtypes")
	Iterator getPointCollIterator();
}
