// Stand-in for the network analysis API's selection-set barriers: only the members this project calls.
package com.esri.arcgis.networkanalysis;

public interface ISelectionSetBarriers {

    /** Makes the feature with the ids a barrier: the trace neither reaches nor passes it. */
    void add(int featureClassID, int featureID);
}
