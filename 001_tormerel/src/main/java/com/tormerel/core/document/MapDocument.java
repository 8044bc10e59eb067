package com.tormerel.core.document;

import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapServerInit;
import com.esri.arcgis.carto.Map;
import com.tormerel.handler.ISoeContext;
import com.tormerel.util.StringUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A new, empty map document holding one map; saved as a debug document into the map server's
 * output directory.
 */
public class MapDocument {

	private final Map map;

	public MapDocument(final ISoeContext ctx) {
		this.map = (Map) ctx.createObject(IMap.class, Map.class);
	}

	public IMap getMap() {
		return this.map;
	}

	/** Writes the map's layers and spatial reference to debug_&lt;uid&gt;.mxd and returns its path. */
	public Path save(final ISoeContext ctx) throws IOException {
		final List<String> lines = new ArrayList<String>();
		lines.add("spatial reference: " + (this.map.getSpatialReference() == null ? "unknown"
				: this.map.getSpatialReference().getName()));
		for (ILayer layer : this.map.getLayers()) {
			lines.add("layer: " + layer.getName());
		}
		final Path document = Paths.get(((IMapServerInit) ctx.getServerObject()).getPhysicalOutputDirectory())
				.resolve("debug_" + StringUtil.createUID() + ".mxd");
		return Files.write(document, lines);
	}

	public void close(final ISoeContext ctx) {
		this.map.clear();
	}
}
