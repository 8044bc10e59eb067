// Stand-in for the description of a standalone table: only the members this project calls.
package com.esri.arcgis.carto;

public interface IStandaloneTableInfo {

    String getName();

    int getID();
}
