// Stand-in for the ArcObjects display API: only the members this project calls.
package com.esri.arcgis.display;

/** The view's transformation; raster output is drawn at full resolution (resample ratio 1). */
public class DisplayTransformation implements IDisplayTransformation, IOutputRasterSettings {

    private int resampleRatio = 1;

    @Override
    public void setResampleRatio(int ratio) {
        resampleRatio = ratio;
    }

    public int getResampleRatio() {
        return resampleRatio;
    }
}
