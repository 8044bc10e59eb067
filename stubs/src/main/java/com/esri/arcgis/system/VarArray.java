// Stand-in for the variant array of the system API: a list of values.
package com.esri.arcgis.system;

import java.util.ArrayList;
import java.util.List;

public class VarArray implements IVariantArray {

    private final List<Object> elements = new ArrayList<Object>();

    @Override
    public void add(Object element) {
        elements.add(element);
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getElement(int index) {
        return elements.get(index);
    }
}
