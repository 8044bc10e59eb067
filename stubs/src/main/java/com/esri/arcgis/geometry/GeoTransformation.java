// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

import java.util.Map;

/**
 * A transformation between two geographic systems. By code: the transformation to WGS 84 that the
 * EPSG tables give a geographic system.
 */
public class GeoTransformation implements IGeoTransformation, ISpatialReferenceAuthority {

    private final int code;
    private final String name;
    private final ISpatialReference from;
    private final ISpatialReference to;

    GeoTransformation(int code) {
        for (Map.Entry<Integer, String[]> entry : Epsg.GCS.entrySet()) {
            if (String.valueOf(code).equals(entry.getValue()[11])) {
                this.code = code;
                this.from = new GeographicCoordinateSystem().load(entry.getKey());
                this.to = new GeographicCoordinateSystem().load(Epsg.WGS84);
                this.name = from.getName() + " to " + to.getName();
                return;
            }
        }
        throw new IllegalArgumentException("EPSG code " + code + " is not a geographic transformation");
    }

    /** From a WKT text GEOGTRAN["name", GEOGCS[...], GEOGCS[...], ...]. */
    public GeoTransformation(String wkt) {
        int first = wkt.indexOf("GEOGCS[");
        int second = wkt.indexOf("GEOGCS[", end(wkt, first));
        if (!wkt.trim().startsWith("GEOGTRAN[") || first < 0 || second < 0) {
            throw new IllegalArgumentException("not a GEOGTRAN text");
        }
        this.code = 0;
        this.name = Epsg.name(wkt);
        this.from = system(wkt.substring(first, end(wkt, first)));
        this.to = system(wkt.substring(second, end(wkt, second)));
    }

    private static ISpatialReference system(String wkt) {
        GeographicCoordinateSystem system = new GeographicCoordinateSystem();
        system.importFromESRISpatialReference(wkt, new int[1]);
        return system;
    }

    /** The index after the bracket that closes the element starting at start. */
    private static int end(String wkt, int start) {
        int depth = 0;
        for (int i = Math.max(start, 0); i < wkt.length(); i++) {
            if (wkt.charAt(i) == '[') {
                depth++;
            } else if (wkt.charAt(i) == ']' && --depth == 0) {
                return i + 1;
            }
        }
        return wkt.length();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void getSpatialReferences(ISpatialReference[] from, ISpatialReference[] to) {
        from[0] = this.from;
        to[0] = this.to;
    }

    @Override
    public int getCode() {
        return code;
    }
}
