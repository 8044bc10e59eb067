package com.tormerel.arcobjects.mapserver;

/**
 * The layers of one map, by layer id.
 */
public class LayerHandles {

	private final MapServerContext mapService;

	LayerHandles(final MapServerContext mapService) {
		this.mapService = mapService;
	}

	public LayerHandle getLayerHandle(final int layerId) {
		return new LayerHandle(this.mapService, layerId);
	}
}
