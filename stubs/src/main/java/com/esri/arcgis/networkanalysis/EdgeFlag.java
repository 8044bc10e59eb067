// Stand-in for the network analysis API's edge flag: a flag on an edge feature.
package com.esri.arcgis.networkanalysis;

public class EdgeFlag extends NetFlag implements IEdgeFlag {

    private float position;

    /** The solver traces from the whole edge, so the position is only kept. */
    @Override
    public void setPosition(float position) {
        this.position = position;
    }
}
