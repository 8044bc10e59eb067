// Stand-in for the list of a map's standalone tables: only the members this project calls.
package com.esri.arcgis.carto;

public interface IStandaloneTableInfos {

    int getCount();

    IStandaloneTableInfo getElement(int index);
}
