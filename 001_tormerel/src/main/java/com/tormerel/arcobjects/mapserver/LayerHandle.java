/*
 * Ties a layer id to one map and looks the layer up only when asked. getLayer casts the map's
 * server object to IMapServerObjects3 and asks it for the layer by map name and id.
 */
package com.tormerel.arcobjects.mapserver;

import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.IMapServerObjects3;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCode;

/**
 * A layer of a map, by its id; the layer itself is looked up when asked for.
 */
public class LayerHandle {

	private final MapServerContext mapService;
	private final int layerId;

	LayerHandle(final MapServerContext mapService, final int layerId) {
		this.mapService = mapService;
		this.layerId = layerId;
	}

	public int getLayerId() {
		return this.layerId;
	}

	public MapServerContext getMapService() {
		return this.mapService;
	}

	public ILayer getLayer(final ISoeContext ctx) {
		final ILayer layer = ((IMapServerObjects3) this.mapService.getServerObject())
				.getLayerByID(this.mapService.getMapName(), this.layerId);
		// A missing id raises the layer-id error naming both the id and the map, so callers never
		// receive a null layer.
		if (layer == null) {
			throw ctx.getUncheckedException(null, ELogCode.ERROR_LAYER_ID, "no layer with id %d in map %s",
					this.layerId, this.mapService.getMapName());
		}
		return layer;
	}
}
