// Stand-in for the variant array of the system API: only the members this project calls.
package com.esri.arcgis.system;

public interface IVariantArray {

    void add(Object element);

    int getCount();

    Object getElement(int index);
}
