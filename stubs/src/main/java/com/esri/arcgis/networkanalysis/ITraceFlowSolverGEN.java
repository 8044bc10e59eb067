// Stand-in for the network analysis API's trace flow solver: only the members this project calls.
package com.esri.arcgis.networkanalysis;

import com.esri.arcgis.geodatabase.IEnumNetEID;

public interface ITraceFlowSolverGEN {

    void putJunctionOrigins(IJunctionFlag[] junctionOrigins);

    void putEdgeOrigins(IEdgeFlag[] edgeOrigins);

    /**
     * The elements connected to the origins; elementType 0 asks for junctions, 1 for edges, 2 for
     * both; the results go into slot 0 of the two arrays.
     */
    void findFlowElements(int flowMethod, int elementType, IEnumNetEID[] junctionEIDs, IEnumNetEID[] edgeEIDs);

    /** The elements not connected to the origins, as findFlowElements gives them. */
    void findFlowUnreachedElements(int flowMethod, int elementType, IEnumNetEID[] junctionEIDs,
            IEnumNetEID[] edgeEIDs);
}
