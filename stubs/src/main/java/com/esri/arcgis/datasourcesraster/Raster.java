// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IPixelBlock;
import com.esri.arcgis.geodatabase.IPnt;
import com.esri.arcgis.geodatabase.IRaster;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IGeoTransformationOperationSet;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.Point;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A raster read from an image file with its world file (e.g. img.png with img.pgw, img.pngw or
 * img.wld): one band per colour component, the world file's pixel size and upper-left pixel centre.
 */
public class Raster implements IRaster {

    private final BufferedImage image;
    private final double pixelWidth;
    private final double pixelHeight;
    private final double left;
    private final double top;
    private ISpatialReference nativeReference;
    private ISpatialReference spatialReference;

    public Raster(String path) {
        try {
            File file = new File(path);
            image = ImageIO.read(file);
            if (image == null) {
                throw new IllegalArgumentException("not an image: " + path);
            }
            List<String> world = Files.readAllLines(worldFile(file).toPath());
            pixelWidth = Double.parseDouble(world.get(0).trim());
            pixelHeight = -Double.parseDouble(world.get(3).trim());
            left = Double.parseDouble(world.get(4).trim()) - pixelWidth / 2;
            top = Double.parseDouble(world.get(5).trim()) + pixelHeight / 2;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static File worldFile(File imageFile) {
        String name = imageFile.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        String[] candidates = {ext.length() > 1 ? ext.charAt(0) + ext.substring(ext.length() - 1) + "w" : "", ext + "w", "wld"};
        for (String candidate : candidates) {
            File world = new File(imageFile.getParentFile(), base + "." + candidate);
            if (world.isFile()) {
                return world;
            }
        }
        throw new IllegalArgumentException("no world file next to " + imageFile);
    }

    public int getBandCount() {
        return image.getRaster().getNumBands();
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** The band's value at column x, row y, or -1 outside the raster. */
    int getSample(int band, int x, int y) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return -1;
        }
        return image.getRaster().getSample(x, y, band);
    }

    public double getPixelWidth() {
        return pixelWidth;
    }

    public double getPixelHeight() {
        return pixelHeight;
    }

    /** The upper-left corner of the upper-left pixel. */
    public Point getOrigin() {
        Point origin = new Point();
        origin.putCoords(left, top);
        origin.setSpatialReferenceByRef(nativeReference);
        return origin;
    }

    /** The extent in the raster's spatial reference, re-projected when that was changed. */
    public IEnvelope getExtent() {
        Envelope extent = new Envelope();
        extent.setXMin(left);
        extent.setYMin(top - pixelHeight * image.getHeight());
        extent.setXMax(left + pixelWidth * image.getWidth());
        extent.setYMax(top);
        extent.setSpatialReferenceByRef(nativeReference);
        if (nativeReference != null && spatialReference.getFactoryCode() != nativeReference.getFactoryCode()) {
            extent.project(spatialReference);
        }
        return extent;
    }

    public ISpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** A raster without a spatial reference takes it; otherwise its extent is re-projected. */
    public void setSpatialReference(ISpatialReference reference) {
        if (nativeReference == null) {
            nativeReference = reference;
        }
        spatialReference = reference;
    }

    public void setGeoTransformationsByRef(IGeoTransformationOperationSet transformations) {
        // proj4j applies the systems' own datum shifts when the extent is re-projected
    }

    /** Column and row of the pixel holding the map point (in the raster's own reference). */
    public void mapToPixel(double x, double y, int[] column, int[] row) {
        column[0] = (int) Math.floor((x - left) / pixelWidth);
        row[0] = (int) Math.floor((top - y) / pixelHeight);
    }

    @Override
    public IPixelBlock createPixelBlock(IPnt size) {
        return new PixelBlock((int) size.getX(), (int) size.getY(), getBandCount());
    }

    @Override
    public void read(IPnt topLeft, IPixelBlock block) {
        ((PixelBlock) block).fill(this, (int) topLeft.getX(), (int) topLeft.getY());
    }

    /** Draws the bands (red, green, blue, alpha; -1 unused) into a view with upper-left map point (xmin, ymax). */
    public void draw(Graphics2D graphics, int[] bands, double xmin, double ymax, double unitsPerPixelX,
            double unitsPerPixelY) {
        BufferedImage drawn = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < getWidth(); x++) {
            for (int y = 0; y < getHeight(); y++) {
                int argb = bands[3] < 0 ? 0xff : getSample(bands[3], x, y);
                for (int c = 0; c < 3; c++) {
                    argb = argb << 8 | (bands[c] < 0 ? 0 : getSample(bands[c], x, y));
                }
                drawn.setRGB(x, y, argb);
            }
        }
        AffineTransform at = new AffineTransform();
        at.translate((left - xmin) / unitsPerPixelX, (ymax - top) / unitsPerPixelY);
        at.scale(pixelWidth / unitsPerPixelX, pixelHeight / unitsPerPixelY);
        graphics.drawImage(drawn, at, null);
    }
}
