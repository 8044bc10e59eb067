// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

public interface IDataLayer2 {

    void disconnect();
}
