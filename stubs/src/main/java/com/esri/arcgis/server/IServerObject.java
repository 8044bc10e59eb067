// Stand-in for the map server's server object: only the members this project calls.
package com.esri.arcgis.server;

public interface IServerObject {

    String getConfigurationName();
}
