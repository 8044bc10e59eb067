// Stand-in for the map server's JSON array: only the members this project calls, handed on to org.json.
package com.esri.arcgis.server.json;

public class JSONArray {

    private final org.json.JSONArray json;

    public JSONArray(String text) {
        this(new org.json.JSONArray(text));
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public JSONObject getJSONObject(int index) {
        return new JSONObject(json.getJSONObject(index));
    }

    public Object opt(int index) {
        return JSONObject.wrap(json.opt(index));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
