// Stand-in for the network analysis API's solver setup: only the members this project calls.
package com.esri.arcgis.networkanalysis;

import com.esri.arcgis.geodatabase.INetwork;

public interface INetSolver {

    void setSourceNetworkByRef(INetwork network);

    void setSelectionSetBarriersByRef(ISelectionSetBarriers barriers);
}
