// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public class ProjectedCoordinateSystem extends CoordinateSystem implements IProjectedCoordinateSystem {

    public ProjectedCoordinateSystem() {
        super("PROJCS", Epsg.PCS, 2);
    }

    @Override
    public IGeographicCoordinateSystem getGeographicCoordinateSystem() {
        int geographic = Integer.parseInt(Epsg.row(Epsg.PCS, code, "PROJCS")[3]);
        return new GeographicCoordinateSystem().load(geographic);
    }
}
