// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

import com.esri.arcgis.geometry.ISpatialReference;

public interface IMap {

    void setSpatialReferenceByRef(ISpatialReference reference);

    void setSpatialReferenceLocked(boolean locked);

    void addLayer(ILayer layer);
}
