// Stand-in for the network analysis API's selection-set barriers: barrier features by class and feature id.
package com.esri.arcgis.networkanalysis;

import java.util.HashSet;
import java.util.Set;

public class SelectionSetBarriers implements ISelectionSetBarriers {

    private final Set<String> features = new HashSet<String>();

    @Override
    public void add(int featureClassID, int featureID) {
        features.add(featureClassID + "/" + featureID);
    }

    boolean contains(int featureClassID, int featureID) {
        return features.contains(featureClassID + "/" + featureID);
    }
}
