// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public interface IUnit {

    /** The unit in its base unit: metres for a length, radians for an angle. */
    double getConversionFactor();
}
