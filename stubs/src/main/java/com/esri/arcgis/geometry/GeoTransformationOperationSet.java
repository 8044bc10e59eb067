// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps direction and transformation pairs in the order they were set; get returns the first pair
 * whose endpoints, read in that pair's direction, match the two systems by EPSG code, and leaves
 * both outputs untouched when none matches.
 */
public class GeoTransformationOperationSet implements IGeoTransformationOperationSet {

    private final List<Object[]> operations = new ArrayList<>();

    @Override
    public void set(int direction, IGeoTransformation transformation) {
        remove(direction, transformation);
        operations.add(new Object[] {direction, transformation});
    }

    @Override
    public void remove(int direction, IGeoTransformation transformation) {
        operations.removeIf(op -> op[0].equals(direction) && op[1] == transformation);
    }

    /** Restarts the enumeration of the set; get does not depend on it. */
    @Override
    public void reset() {
    }

    @Override
    public void get(IGeographicCoordinateSystem from, IGeographicCoordinateSystem to, int[] direction,
            IGeoTransformation[] transformation) {
        for (Object[] op : operations) {
            IGeoTransformation candidate = (IGeoTransformation) op[1];
            ISpatialReference[] start = new ISpatialReference[1], end = new ISpatialReference[1];
            candidate.getSpatialReferences(start, end);
            int dir = (Integer) op[0];
            ISpatialReference a = dir == 0 ? start[0] : end[0], b = dir == 0 ? end[0] : start[0];
            if (a != null && b != null && a.getFactoryCode() == from.getFactoryCode()
                    && b.getFactoryCode() == to.getFactoryCode()) {
                direction[0] = dir;
                transformation[0] = candidate;
                return;
            }
        }
    }
}
