// Stand-in for the description of a map of the map server: the map's entry of the site file.
package com.esri.arcgis.carto;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describes a map from its entry in the site file rather than from the map server, and serves as
 * its own table list.
 */
public class MapServerInfo implements IMapServerInfo3, IStandaloneTableInfos {

    private final JSONArray tables;

    public MapServerInfo(JSONObject map) {
        this.tables = map.optJSONArray("tables");
    }

    @Override
    public IStandaloneTableInfos getStandaloneTableInfos() {
        return tables == null ? null : this;
    }

    @Override
    public int getCount() {
        return tables.length();
    }

    @Override
    public IStandaloneTableInfo getElement(int index) {
        final JSONObject table = tables.getJSONObject(index);
        return new IStandaloneTableInfo() {
            @Override
            public String getName() {
                return table.getString("name");
            }

            @Override
            public int getID() {
                return table.getInt("id");
            }
        };
    }
}
