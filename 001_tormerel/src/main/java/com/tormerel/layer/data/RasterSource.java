package com.tormerel.layer.data;

import com.esri.arcgis.carto.IMapServerInit;
import com.tormerel.handler.ISoeContext;

/**
 * Where rasters are written: the map server's physical output directory and its URL.
 */
public class RasterSource {

	private final String directory;
	private final String baseUrl;

	public RasterSource(final ISoeContext ctx) {
		final IMapServerInit mapServer = (IMapServerInit) ctx.getServerObject();
		this.directory = mapServer.getPhysicalOutputDirectory();
		this.baseUrl = mapServer.getVirtualOutputDirectory();
	}

	public String getDirectory() {
		return this.directory;
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}
}
