// Stand-in for the ArcObjects rectangle structure: only the members this project calls.
package com.esri.arcgis.system;

public class tagRECT {

    public int left;
    public int top;
    public int right;
    public int bottom;
}
