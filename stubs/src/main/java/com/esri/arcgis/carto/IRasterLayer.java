// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

import com.esri.arcgis.geodatabase.IRaster;

public interface IRasterLayer extends ILayer {

    /** Opens the image file with its world file. */
    void createFromFilePath(String path);

    void setRendererByRef(IRasterRenderer renderer);

    IRaster getRaster();
}
