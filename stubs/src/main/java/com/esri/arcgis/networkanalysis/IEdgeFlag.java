// Stand-in for the network analysis API's edge flag interface: only the members this project calls.
package com.esri.arcgis.networkanalysis;

public interface IEdgeFlag {

    /** Where on the edge the flag sits, from 0 (from-junction) to 1 (to-junction). */
    void setPosition(float position);
}
