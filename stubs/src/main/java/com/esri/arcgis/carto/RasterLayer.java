// Stand-in for the ArcObjects map and layer API: only the members this project calls.
package com.esri.arcgis.carto;

import com.esri.arcgis.datasourcesraster.Raster;
import com.esri.arcgis.geodatabase.IRaster;

import java.awt.Graphics2D;
import java.io.File;

/** A raster layer of an image file with its world file. */
public class RasterLayer implements IRasterLayer, IDataLayer2 {

    private String name;
    private Raster raster;
    private int[] bands;

    @Override
    public void createFromFilePath(String path) {
        raster = new Raster(path);
        name = new File(path).getName();
        bands = new int[] {0, 1, 2, raster.getBandCount() > 3 ? 3 : -1};
    }

    @Override
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    @Override
    public void setRendererByRef(IRasterRenderer renderer) {
        bands = ((RasterRGBRenderer) renderer).getBands();
    }

    @Override
    public IRaster getRaster() {
        return raster;
    }

    /** Draws the raster into a view whose upper-left map point is (xmin, ymax). */
    void draw(Graphics2D graphics, double xmin, double ymax, double unitsPerPixelX, double unitsPerPixelY) {
        if (raster != null) {
            raster.draw(graphics, bands, xmin, ymax, unitsPerPixelX, unitsPerPixelY);
        }
    }

    @Override
    public void disconnect() {
        raster = null;
    }
}
