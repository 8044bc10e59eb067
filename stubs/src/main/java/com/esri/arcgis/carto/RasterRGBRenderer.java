// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

/** Picks the raster bands drawn as red, green, blue and alpha; drawn without stretch or gamma. */
public class RasterRGBRenderer implements IRasterRenderer, IRasterRGBRenderer2, IRasterStretch, IRasterStretch3 {

    private final int[] bands = {0, 1, 2, 3};
    private final boolean[] used = new boolean[4];

    /** The bands drawn as red, green, blue and alpha; -1 where a colour is not used. */
    int[] getBands() {
        int[] drawn = new int[4];
        for (int i = 0; i < 4; i++) {
            drawn[i] = used[i] ? bands[i] : -1;
        }
        return drawn;
    }

    @Override
    public void setResamplingType(int type) {
        // the stand-in draws nearest neighbour
    }

    @Override
    public void setRedBandIndex(int index) {
        bands[0] = index;
    }

    @Override
    public void setGreenBandIndex(int index) {
        bands[1] = index;
    }

    @Override
    public void setBlueBandIndex(int index) {
        bands[2] = index;
    }

    @Override
    public void setAlphaBandIndex(int index) {
        bands[3] = index;
    }

    @Override
    public void setUseRedBand(boolean use) {
        used[0] = use;
    }

    @Override
    public void setUseGreenBand(boolean use) {
        used[1] = use;
    }

    @Override
    public void setUseBlueBand(boolean use) {
        used[2] = use;
    }

    @Override
    public void setUseAlphaBand(boolean use) {
        used[3] = use;
    }

    @Override
    public void setStretchType(int type) {
        // the stand-in draws without stretch
    }

    @Override
    public void setUseGamma(boolean use) {
        // the stand-in draws without gamma
    }
}
