// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

import java.util.Map;

/** A coordinate system of the EPSG tables, by its code. */
abstract class CoordinateSystem implements ISpatialReference, IESRISpatialReference {

    private final String keyword;
    private final Map<Integer, String[]> table;
    private final int unitColumn;
    int code;
    String name;

    CoordinateSystem(String keyword, Map<Integer, String[]> table, int unitColumn) {
        this.keyword = keyword;
        this.table = table;
        this.unitColumn = unitColumn;
    }

    /** Takes the system of a code; a code of another kind is refused. */
    final <T extends CoordinateSystem> T load(int code) {
        this.name = Epsg.row(table, code, keyword)[1];
        this.code = code;
        @SuppressWarnings("unchecked")
        T self = (T) this;
        return self;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getFactoryCode() {
        return code;
    }

    public IUnit getCoordinateUnit() {
        return new CoordinateUnit(Integer.parseInt(Epsg.row(table, code, keyword)[unitColumn]));
    }

    @Override
    public void exportToESRISpatialReference(String[] wkt, int[] length) {
        wkt[0] = Epsg.wkt(code);
        length[0] = wkt[0].length();
    }

    @Override
    public void importFromESRISpatialReference(String wkt, int[] length) {
        load(Epsg.code(wkt, keyword, table));
        length[0] = wkt.length();
    }

    @Override
    public String toString() {
        return name + " (" + code + ")";
    }
}
