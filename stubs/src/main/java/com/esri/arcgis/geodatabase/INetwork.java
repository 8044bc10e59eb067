// Stand-in for the geodatabase API's logical network; the project only hands it on to the solver.
package com.esri.arcgis.geodatabase;

public interface INetwork {
}
