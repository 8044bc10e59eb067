// Stand-in for the geodatabase API's list of network element ids.
package com.esri.arcgis.geodatabase;

import java.util.ArrayList;
import java.util.List;

public class EnumNetEIDArray implements IEnumNetEID {

    private final List<Integer> eids = new ArrayList<Integer>();
    private int position;

    public void add(int eid) {
        eids.add(eid);
    }

    @Override
    public void reset() {
        position = 0;
    }

    @Override
    public int next() {
        return position < eids.size() ? eids.get(position++) : 0;
    }

    @Override
    public int getCount() {
        return eids.size();
    }
}
