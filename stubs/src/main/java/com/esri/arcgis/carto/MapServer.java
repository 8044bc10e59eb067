// Stand-in for the map server object: the map service described by the host stand-in's site file.
package com.esri.arcgis.carto;

import com.esri.arcgis.datasourcesraster.IRasterPropsProxy;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.esri.arcgis.server.IServerObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapServer implements IServerObject, IMapServer, IMapServerInit, IMapServerObjects3, IMapServerDataAccess {

    private final JSONObject site;
    private final Map<String, ILayer> layers = new HashMap<String, ILayer>();

    public MapServer(JSONObject site) {
        this.site = site;
    }

    @Override
    public String getConfigurationName() {
        return site.getString("name");
    }

    @Override
    public String getPhysicalOutputDirectory() {
        // Falls back to the JVM temporary folder when the site file names none, where the real
        // server returns the output folder set for the service.
        return site.optString("outputDirectory", System.getProperty("java.io.tmpdir"));
    }

    @Override
    public String getVirtualOutputDirectory() {
        return site.optString("outputUrl", "");
    }

    @Override
    public String getDefaultMapName() {
        // Falls back to "Layers" when the site file names no map, where the real server returns
        // the default map of its published document.
        return site.optString("defaultMap", "Layers");
    }

    /** The site file's map with the name, or null. */
    public JSONObject getMap(String mapName) {
        JSONArray maps = site.optJSONArray("maps");
        for (int i = 0; maps != null && i < maps.length(); i++) {
            if (maps.getJSONObject(i).getString("name").equals(mapName)) {
                return maps.getJSONObject(i);
            }
        }
        return null;
    }

    @Override
    public synchronized ILayer getLayerByID(String mapName, int layerID) {
        String key = mapName + "/" + layerID;
        if (!layers.containsKey(key)) {
            JSONObject map = getMap(mapName);
            JSONArray entries = map == null ? null : map.optJSONArray("layers");
            for (int i = 0; entries != null && i < entries.length(); i++) {
                if (entries.getJSONObject(i).getInt("id") == layerID) {
                    layers.put(key, createLayer(entries.getJSONObject(i)));
                }
            }
        }
        return layers.get(key);
    }

    /** Opens a layer of the site file by its kind. */
    private ILayer createLayer(JSONObject layer) {
        if (layer.has("raster")) {
            RasterLayer rasterLayer = new RasterLayer();
            rasterLayer.createFromFilePath(layer.getString("raster"));
            rasterLayer.setName(layer.optString("name", rasterLayer.getName()));
            if (layer.has("wkid")) {
                new IRasterPropsProxy(rasterLayer.getRaster()).setSpatialReference(spatialReference(layer.getInt("wkid")));
            }
            return rasterLayer;
        }
        if (layer.has("network") || layer.has("features")) {
            return FeatureLayer.fromSite(layer);
        }
        throw new IllegalArgumentException("layer kind not known: " + layer);
    }

    /** The projected system of the code, else the geographic one. */
    private static ISpatialReference spatialReference(int wkid) {
        SpatialReferenceEnvironment environment = new SpatialReferenceEnvironment();
        try {
            return environment.createProjectedCoordinateSystem(wkid);
        } catch (RuntimeException notProjected) {
            return environment.createGeographicCoordinateSystem(wkid);
        }
    }

    @Override
    public IMapServerInfo3 getServerInfo(String mapName) {
        JSONObject map = getMap(mapName);
        if (map == null) {
            throw new IllegalArgumentException("map not known: " + mapName);
        }
        return new MapServerInfo(map);
    }

    /** The standalone table's entry of the site file: {"id", "name", "path"} (its workspace folder). */
    @Override
    public Object getDataSource(String mapName, int tableID) {
        JSONObject map = getMap(mapName);
        JSONArray tables = map == null ? null : map.optJSONArray("tables");
        for (int i = 0; tables != null && i < tables.length(); i++) {
            if (tables.getJSONObject(i).getInt("id") == tableID) {
                return tables.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("table not known: " + mapName + "/" + tableID);
    }
}
