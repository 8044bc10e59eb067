/*
 * Holds the server object and the resolved map name of one map, and hands out LayerHandles bound
 * to it; only classes in this package can read the server object.
 */
package com.tormerel.arcobjects.mapserver;

/**
 * One map of the map service.
 */
public class MapServerContext {

	private final Object serverObject;
	private final String mapName;

	MapServerContext(final Object serverObject, final String mapName) {
		this.serverObject = serverObject;
		this.mapName = mapName;
	}

	public String getMapName() {
		return this.mapName;
	}

	public LayerHandles getLayerHandles() {
		return new LayerHandles(this);
	}

	Object getServerObject() {
		return this.serverObject;
	}
}
