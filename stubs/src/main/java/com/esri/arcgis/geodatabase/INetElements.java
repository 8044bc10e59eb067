// Stand-in for the geodatabase API's network elements: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface INetElements {

    /** The element id of a feature; elementType is an esriElementType code. */
    int getEID(int userClassID, int userID, int userSubID, int elementType);

    /** The class, feature and sub-feature id of an element, each in slot 0 of its array. */
    void queryIDs(int eid, int elementType, int[] userClassID, int[] userID, int[] userSubID);
}
