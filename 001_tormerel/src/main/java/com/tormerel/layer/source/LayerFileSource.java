/*
 * Turns an upload made of ArcGIS layer files into one layer for the map. resolveLayer opens each
 * entry ending in ".lyr", keeps the first layer seen under each name, and wraps several layers in
 * a group layer. The result is cached as an object reference in layerRef, so only the first call
 * reads the files.
 */
package com.tormerel.layer.source;

import com.esri.arcgis.carto.IGroupLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.ILayerFile;
import com.esri.arcgis.carto.LayerFile;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.comm.beans.ssc.Type_Style_Refs;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.layer.group.GroupLayerFactory;
import com.tormerel.log.ELogCode;
import com.tormerel.upload.UploadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * LayerFileSource is a data source locator containing one or more layers as file source.
 *
 */
public final class LayerFileSource extends FeatureUploadTask {
    /**
     * Null until the first resolveLayer call; once set, every later call returns the same cached
     * layer, even if called with a different context.
     */
    private IObjectReference layerRef;

    LayerFileSource(Type_Map_Fragment_Upload pMapFragmentUpload, Type_Style_Refs pStyleRefs, ISoeContext pContext) {
        super(pMapFragmentUpload, pStyleRefs, pContext);
    }

    @Override
    final boolean hasNativeStyle() {
        return false;
    }

    @Override
    public final ILayer resolveLayer(ISoeContext pContext) {
        // Because of this check, the upload entries are opened only once per instance.
        if (layerRef == null) {
            final UploadFragment layerContent = getDataHandle();

            final List<ILayer> layers = new ArrayList<>();
            final List<String> layerNames = new ArrayList<>();
            for (SoeUtil soeUtil : (List<SoeUtil>) layerContent.getEntries()) {
                SoeUtil file = soeUtil;
                final String filePath = file.getAbsolutePath();
                // The suffix test is case-sensitive, and entries without the ".lyr" suffix are
                // ignored.
                if (filePath.endsWith(".lyr")) {
                    ILayerFile lyrFile = pContext.createObject(ILayerFile.class, LayerFile.class);
                    lyrFile.open(filePath);
                    ILayer layer = lyrFile.getLayer();
                    // Layers are told apart by name only. For example, if a.lyr and b.lyr both
                    // hold a layer named "Roads", only the layer from a.lyr is kept, so one layer
                    // remains and no group is built.
                    if (!layerNames.contains(layer.getName())) {
                        layers.add(layer);
                        layerNames.add(layer.getName());
                    }
                }
            }

            // Two or more distinct layers go into a group layer named "upload". Exactly one is
            // used as is. None is an ERROR_DATA failure.
            if (layers.size() > 1) {
                final IGroupLayer layerGroup = GroupLayerFactory.createGroupLayer("upload", pContext);
                for (ILayer layer : layers) {
                    layerGroup.add(layer);
                }

                layerRef = pContext.getObjectReference(layerGroup);
            } else if (layers.size() == 1) {
                layerRef = pContext.getObjectReference(layers.get(0));
            } else {
                throw pContext.getUncheckedException(null, ELogCode.ERROR_DATA, "no layers found in upload data");
            }
        }

        return (ILayer) layerRef.get();
    }

}
