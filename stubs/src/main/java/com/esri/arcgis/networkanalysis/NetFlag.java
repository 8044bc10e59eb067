// Stand-in for the network analysis API's flags: the feature a flag sits on, by class and feature id.
package com.esri.arcgis.networkanalysis;

abstract class NetFlag implements INetFlag {

    private int userClassID;
    private int userID;

    @Override
    public void setUserClassID(int userClassID) {
        this.userClassID = userClassID;
    }

    @Override
    public void setUserID(int userID) {
        this.userID = userID;
    }

    /** Sub-features (parts of complex edges) are not modelled. */
    @Override
    public void setUserSubID(int userSubID) {
    }

    @Override
    public int getUserClassID() {
        return userClassID;
    }

    @Override
    public int getUserID() {
        return userID;
    }
}
