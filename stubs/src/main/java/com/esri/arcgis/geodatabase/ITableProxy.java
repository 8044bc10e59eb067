// Stand-in for a table of the geodatabase API: a standalone table of the site file ({"id", "name", "path"}).
package com.esri.arcgis.geodatabase;

import org.json.JSONObject;

public class ITableProxy {

    private final JSONObject table;

    /** Wraps a data source the map server hands out for a standalone table. */
    public ITableProxy(Object dataSource) {
        this.table = (JSONObject) dataSource;
    }

    public String getName() {
        return table.getString("name");
    }

    /** The workspace that holds the table: the folder the site file names as its path. */
    public IWorkspace getWorkspace() {
        final String path = table.optString("path", null);
        return () -> path;
    }
}
