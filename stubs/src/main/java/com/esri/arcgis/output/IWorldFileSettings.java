// Stand-in for the ArcObjects export API: only the members this project calls.
package com.esri.arcgis.output;

import com.esri.arcgis.geometry.IEnvelope;

public interface IWorldFileSettings {

    void setMapExtent(IEnvelope extent);

    void setOutputWorldFile(boolean output);
}
