// Stand-in for the network analysis API's junction flag interface.
package com.esri.arcgis.networkanalysis;

public interface IJunctionFlag {
}
