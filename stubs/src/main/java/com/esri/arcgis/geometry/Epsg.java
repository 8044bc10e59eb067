// Stand-in for the ArcObjects spatial-reference data: the EPSG tables and WKT texts that proj4j-epsg
// ships, and point projection through proj4j.
package com.esri.arcgis.geometry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

final class Epsg {

    /** gcs.csv: 1 name, 5 unit code, 11 code of the transformation to WGS 84. */
    static final Map<Integer, String[]> GCS = table("gcs.csv");
    /** pcs.csv: 1 name, 2 unit code, 3 code of the geographic system. */
    static final Map<Integer, String[]> PCS = table("pcs.csv");
    /** unit_of_measure.csv: 1 name, 4 and 5 factor b / c to the base unit (metre, radian). */
    static final Map<Integer, String[]> UNITS = table("unit_of_measure.csv");
    static final int WGS84 = 4326;

    private static final Pattern AUTHORITY = Pattern.compile("AUTHORITY\\[\"EPSG\",\\s*\"?(\\d+)\"?\\]\\s*\\]\\s*$");
    private static final CRSFactory CRS_FACTORY = new CRSFactory();
    private static Properties wkts;

    private Epsg() {
    }

    private static InputStream open(String name) {
        InputStream in = Epsg.class.getResourceAsStream("/proj4/" + name);
        if (in == null) {
            throw new IllegalStateException("proj4j-epsg lacks " + name);
        }
        return in;
    }

    private static Map<Integer, String[]> table(String name) {
        Map<Integer, String[]> rows = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(open(name), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                List<String> fields = split(line);
                if (!fields.get(0).matches("\\d+")) {
                    continue; // header, or the rest of a text that spans lines
                }
                rows.putIfAbsent(Integer.valueOf(fields.get(0)), fields.toArray(new String[0]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    private static List<String> split(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append(c);
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    /** The row of a code; a code the table lacks is refused. */
    static String[] row(Map<Integer, String[]> table, int code, String kind) {
        String[] row = table.get(code);
        if (row == null) {
            throw new IllegalArgumentException("EPSG code " + code + " is not a " + kind);
        }
        return row;
    }

    static synchronized String wkt(int code) {
        if (wkts == null) {
            Properties loaded = new Properties();
            try (InputStream in = open("wkt/epsg.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            wkts = loaded;
        }
        String wkt = wkts.getProperty(String.valueOf(code));
        if (wkt == null) {
            throw new IllegalArgumentException("no WKT for EPSG code " + code);
        }
        return wkt;
    }

    /** The first quoted text of a WKT element: its name. */
    static String name(String wkt) {
        int start = wkt.indexOf('"');
        return start < 0 ? "" : wkt.substring(start + 1, wkt.indexOf('"', start + 1));
    }

    /**
     * The code a WKT text names: the EPSG authority of its outermost element, else the code whose
     * name equals the text's name (case and '_' for ' ' aside). The text must be of the given kind.
     */
    static int code(String wkt, String keyword, Map<Integer, String[]> table) {
        String text = wkt.trim();
        if (!text.startsWith(keyword + "[")) {
            throw new IllegalArgumentException("not a " + keyword + " text");
        }
        Matcher authority = AUTHORITY.matcher(text);
        if (authority.find()) {
            return Integer.parseInt(authority.group(1));
        }
        String name = normal(name(text));
        for (Map.Entry<Integer, String[]> entry : table.entrySet()) {
            if (normal(entry.getValue()[1]).equals(name)) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("unknown coordinate system " + name(text));
    }

    private static String normal(String name) {
        return name.replace('_', ' ').trim().toLowerCase(Locale.ROOT);
    }

    /** x/y from one spatial reference to another through proj4j. */
    static double[] project(ISpatialReference from, ISpatialReference to, double x, double y) {
        ProjCoordinate out = new CoordinateTransformFactory()
                .createTransform(CRS_FACTORY.createFromName("EPSG:" + from.getFactoryCode()),
                        CRS_FACTORY.createFromName("EPSG:" + to.getFactoryCode()))
                .transform(new ProjCoordinate(x, y), new ProjCoordinate());
        return new double[] {out.x, out.y};
    }
}
