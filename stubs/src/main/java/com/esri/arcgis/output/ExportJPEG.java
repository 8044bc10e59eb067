// Stand-in for the ArcObjects export API: only the members this project calls.
package com.esri.arcgis.output;

public class ExportJPEG extends ExportImage {

    public ExportJPEG() {
        super("jpg");
    }
}
