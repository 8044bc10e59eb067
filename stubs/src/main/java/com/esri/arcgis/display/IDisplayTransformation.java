// Stand-in for the ArcObjects display API: only the members this project calls.
package com.esri.arcgis.display;

public interface IDisplayTransformation {
}
