// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

public interface IRasterRGBRenderer2 {

    void setRedBandIndex(int index);

    void setGreenBandIndex(int index);

    void setBlueBandIndex(int index);

    void setAlphaBandIndex(int index);

    void setUseRedBand(boolean use);

    void setUseGreenBand(boolean use);

    void setUseBlueBand(boolean use);

    void setUseAlphaBand(boolean use);
}
