// Stand-in for the ArcObjects display API: only the members this project calls.
package com.esri.arcgis.display;

/** The view's transformation. */
public class DisplayTransformation implements IDisplayTransformation, IOutputRasterSettings {

    @Override
    public void setResampleRatio(int ratio) {
        // the stand-in always draws rasters at full resolution (ratio 1)
    }
}
