// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

import com.esri.arcgis.display.IScreenDisplay;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.system.tagRECT;

public interface IActiveView {

    void refresh();

    void setExtent(IEnvelope extent);

    IScreenDisplay getScreenDisplay();

    /** Draws the layers for the extent into the rectangle of the export opened under hDC. */
    void output(int hDC, int dpi, tagRECT pixelBounds, IEnvelope extent, Object trackCancel);

    void clear();
}
