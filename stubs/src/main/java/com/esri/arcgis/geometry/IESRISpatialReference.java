// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface IESRISpatialReference {

    /** Writes the WKT text into wkt[0] and its length into length[0]. */
    void exportToESRISpatialReference(String[] wkt, int[] length);

    /** Reads a WKT text; a text this system cannot stand for is refused. */
    void importFromESRISpatialReference(String wkt, int[] length);
}
