// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public class GeographicCoordinateSystem extends CoordinateSystem implements IGeographicCoordinateSystem {

    public GeographicCoordinateSystem() {
        super("GEOGCS", Epsg.GCS, 5);
    }
}
