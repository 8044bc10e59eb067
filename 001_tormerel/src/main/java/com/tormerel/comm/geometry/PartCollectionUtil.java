/*
 * Adapts lists of coordinate parts to IPartCollSingle views without copying the coordinates.
 */
package com.tormerel.comm.geometry;

import com.tormerel.comm.geometry.coordinate.ICoordinate;
import com.tormerel.comm.geometry.pointcoll.IPartCollSingle;

import java.util.ArrayList;
import java.util.List;

public final class PartCollectionUtil {

	private PartCollectionUtil() {
	}

	/**
	 * One single part per part of the collection, in part order.
	 */
	public static Iterable<IPartCollSingle> toSingleparts(List<List<ICoordinate>> parts) {
		List<IPartCollSingle> singleparts = new ArrayList<IPartCollSingle>();
		for (List<ICoordinate> part : parts) {
			// The method reference implements getPointCollIterator, so each call gives a fresh
			// iterator over the live part list; an empty parts list yields an empty result.
			singleparts.add(part::iterator);
		}
		return singleparts;
	}
}
