// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

/** The unit of a coordinate system's coordinates, by its EPSG code. */
final class CoordinateUnit implements IUnit, ISpatialReferenceInfo {

    private final int code;

    CoordinateUnit(int code) {
        this.code = code;
    }

    @Override
    public int getFactoryCode() {
        return code;
    }

    @Override
    public double getConversionFactor() {
        String[] row = Epsg.row(Epsg.UNITS, code, "unit");
        return Double.parseDouble(row[4]) / Double.parseDouble(row[5]);
    }
}
