package com.tormerel.arcobjects.mapserver;

import com.esri.arcgis.carto.IMapServer;
import com.esri.arcgis.server.IServerObject;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCode;

/**
 * Finds a map of the map service this extension runs in.
 */
public final class MapServerLocator {

	private MapServerLocator() {
	}

	/**
	 * Refuses a service other than the one this extension runs in; an empty map name means the
	 * default map.
	 */
	public static MapServerContext locate(final ISoeContext ctx, final String serviceName, final String mapName) {
		final Object serverObject = ctx.getServerObject();
		final String configurationName = ((IServerObject) serverObject).getConfigurationName();
		if (serviceName == null || !serviceName.equals(configurationName)) {
			throw ctx.getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS,
					"map service %s not found (this is %s)", serviceName, configurationName);
		}
		final String map = (mapName == null || mapName.isEmpty()) ? ((IMapServer) serverObject).getDefaultMapName()
				: mapName;
		return new MapServerContext(serverObject, map);
	}
}
