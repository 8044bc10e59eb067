// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface IGeoTransformation {

    String getName();

    /** Writes the systems it transforms from and to into from[0] and to[0]. */
    void getSpatialReferences(ISpatialReference[] from, ISpatialReference[] to);
}
