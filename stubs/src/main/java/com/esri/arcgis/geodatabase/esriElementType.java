// Stand-in for the geodatabase API's network element type codes.
package com.esri.arcgis.geodatabase;

public final class esriElementType {

    public static final int esriETJunction = 1;
    public static final int esriETEdge = 2;

    private esriElementType() {
    }
}
