// Stand-in for the map server's JSON object: only the members this project calls, handed on to org.json.
package com.esri.arcgis.server.json;

import java.util.Iterator;

/**
 * Hands each call on to a wrapped org.json object; wrap gives nested objects and arrays fresh
 * wrappers over the same data.
 */
public class JSONObject {

    private final org.json.JSONObject json;

    public JSONObject(String text) {
        this(new org.json.JSONObject(text));
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public JSONObject getJSONObject(String key) {
        return new JSONObject(json.getJSONObject(key));
    }

    public String getString(String key) {
        return json.getString(key);
    }

    public Object opt(String key) {
        return wrap(json.opt(key));
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public JSONObject put(String key, Object value) {
        json.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }
}
