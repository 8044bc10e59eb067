// Stand-in for the map server object: the map service described by the host stand-in's site file.
package com.esri.arcgis.carto;

import com.esri.arcgis.server.IServerObject;

import org.json.JSONObject;

public class MapServer implements IServerObject, IMapServer, IMapServerInit {

    private final JSONObject site;

    public MapServer(JSONObject site) {
        this.site = site;
    }

    /** The site file's description of the map service. */
    public JSONObject getSite() {
        return site;
    }

    @Override
    public String getConfigurationName() {
        return site.getString("name");
    }

    @Override
    public String getPhysicalOutputDirectory() {
        return site.optString("outputDirectory", System.getProperty("java.io.tmpdir"));
    }

    @Override
    public String getVirtualOutputDirectory() {
        return site.optString("outputUrl", "");
    }

    @Override
    public String getDefaultMapName() {
        return site.optString("defaultMap", "Layers");
    }
}
