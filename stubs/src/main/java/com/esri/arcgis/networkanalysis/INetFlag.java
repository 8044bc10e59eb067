// Stand-in for the network analysis API's flag interface: only the members this project calls.
package com.esri.arcgis.networkanalysis;

public interface INetFlag {

    void setUserClassID(int userClassID);

    void setUserID(int userID);

    void setUserSubID(int userSubID);

    int getUserClassID();

    int getUserID();
}
