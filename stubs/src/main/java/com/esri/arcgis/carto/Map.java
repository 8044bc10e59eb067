// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

import com.esri.arcgis.display.DisplayTransformation;
import com.esri.arcgis.display.IScreenDisplay;
import com.esri.arcgis.geometry.GeoTransformationOperationSet;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IGeoTransformationOperationSet;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.output.ExportImage;
import com.esri.arcgis.system.tagRECT;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** A map with its active view: the raster layers it holds, drawn for the view's extent. */
public class Map implements IMap, IActiveView, IMapGeographicTransformations {

    private final List<ILayer> layers = new ArrayList<ILayer>();
    private final DisplayTransformation displayTransformation = new DisplayTransformation();
    private final IGeoTransformationOperationSet transformations = new GeoTransformationOperationSet();
    private ISpatialReference spatialReference;
    private IEnvelope extent;
    private boolean locked;

    public ISpatialReference getSpatialReference() {
        return spatialReference;
    }

    public List<ILayer> getLayers() {
        return layers;
    }


    @Override
    public void setSpatialReferenceByRef(ISpatialReference reference) {
        spatialReference = reference;
    }

    @Override
    public void setSpatialReferenceLocked(boolean locked) {
        this.locked = locked;
    }

    /** The first layer gives an unlocked map without a spatial reference its own. */
    @Override
    public void addLayer(ILayer layer) {
        // Only a raster layer supplies the reference here, so a feature layer leaves the map
        // without one, whereas ArcObjects takes it from the first layer added that has spatial
        // data.
        if (!locked && spatialReference == null && layer instanceof RasterLayer) {
            spatialReference = new com.esri.arcgis.datasourcesraster.IRasterPropsProxy(((RasterLayer) layer).getRaster())
                    .getSpatialReference();
        }
        layers.add(layer);
    }

    @Override
    public IGeoTransformationOperationSet getGeographicTransformations() {
        return transformations;
    }

    @Override
    public void refresh() {
        // nothing is cached between draws
    }

    @Override
    public void setExtent(IEnvelope extent) {
        this.extent = extent;
    }

    @Override
    public IScreenDisplay getScreenDisplay() {
        return () -> displayTransformation;
    }

    @Override
    public void output(int hDC, int dpi, tagRECT pixelBounds, IEnvelope extent, Object trackCancel) {
        // Only raster layers are drawn, and dpi and trackCancel are ignored, so this draw cannot
        // be cancelled as the ArcObjects view allows.
        Graphics2D graphics = ExportImage.getGraphics(hDC);
        graphics.clipRect(pixelBounds.left, pixelBounds.top, pixelBounds.right - pixelBounds.left,
                pixelBounds.bottom - pixelBounds.top);
        graphics.translate(pixelBounds.left, pixelBounds.top);
        double unitsPerPixelX = (extent.getXMax() - extent.getXMin()) / (pixelBounds.right - pixelBounds.left);
        double unitsPerPixelY = (extent.getYMax() - extent.getYMin()) / (pixelBounds.bottom - pixelBounds.top);
        for (ILayer layer : layers) {
            if (layer instanceof RasterLayer) {
                ((RasterLayer) layer).draw(graphics, extent.getXMin(), extent.getYMax(), unitsPerPixelX, unitsPerPixelY);
            }
        }
        graphics.dispose();
    }

    @Override
    public void clear() {
        layers.clear();
    }
}
