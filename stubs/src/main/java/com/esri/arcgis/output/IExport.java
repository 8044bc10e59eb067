// Stand-in for the ArcObjects export API: only the members this project calls.
package com.esri.arcgis.output;

import com.esri.arcgis.geometry.IEnvelope;

public interface IExport {

    void setExportFileName(String fileName);

    void setPixelBounds(IEnvelope bounds);

    void setResolution(double dpi);

    /** Opens the image of the pixel bounds; the handle is what IActiveView.output draws into. */
    int startExporting();

    void finishExporting();

    void cleanup();
}
