package com.tormerel.handler.support;

import com.tormerel.comm.beans.ssc.Enum_Terrain_Type;

/**
 * Accumulates the elevation or the slope of a terrain at a position.
 */
public class ElevationSlopeAccumulator implements DataAccumulator {

	private final Enum_Terrain_Type terrainType;
	private final Double position;

	public ElevationSlopeAccumulator(Enum_Terrain_Type terrainType, Double position) {
		this.terrainType = terrainType;
		this.position = position;
	}
}
