// Stand-in for the geodatabase API's enumeration of network element ids: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IEnumNetEID {

    void reset();

    /** The next element id, or 0 after the last. */
    int next();

    int getCount();
}
