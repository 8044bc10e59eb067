// Stand-in for the ArcObjects export API: only the members this project calls.
package com.esri.arcgis.output;

import com.esri.arcgis.geometry.IEnvelope;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** An export into an image file written through ImageIO, with an optional world file. */
public abstract class ExportImage implements IExport, IWorldFileSettings {

    private static final Map<Integer, BufferedImage> OPEN = new ConcurrentHashMap<Integer, BufferedImage>();
    private static final AtomicInteger HANDLES = new AtomicInteger();

    private final String formatName;
    private String fileName;
    private IEnvelope pixelBounds;
    private IEnvelope mapExtent;
    private boolean worldFile;
    private int handle;

    ExportImage(String formatName) {
        this.formatName = formatName;
    }

    /** The image an export opened under the handle. */
    public static Graphics2D getGraphics(int handle) {
        return OPEN.get(handle).createGraphics();
    }

    /** The ImageIO compression type, or null for the writer's default. */
    String getCompression() {
        return null;
    }

    @Override
    public void setExportFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void setPixelBounds(IEnvelope bounds) {
        this.pixelBounds = bounds;
    }

    @Override
    public void setResolution(double dpi) {
        // pixels are given by the pixel bounds; the file carries no dpi
    }

    @Override
    public void setMapExtent(IEnvelope extent) {
        this.mapExtent = extent;
    }

    @Override
    public void setOutputWorldFile(boolean output) {
        this.worldFile = output;
    }

    @Override
    public int startExporting() {
        int width = (int) (pixelBounds.getXMax() - pixelBounds.getXMin());
        int height = (int) (pixelBounds.getYMax() - pixelBounds.getYMin());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        // The handle is a counter used as a key into OPEN, and only getGraphics can draw into it.
        // ArcObjects instead returns a Windows device context handle.
        handle = HANDLES.incrementAndGet();
        OPEN.put(handle, image);
        return handle;
    }

    @Override
    public void finishExporting() {
        BufferedImage image = OPEN.get(handle);
        ImageWriter writer = ImageIO.getImageWritersByFormatName(formatName).next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (getCompression() != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(getCompression());
        }
        File file = new File(fileName);
        file.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
            if (worldFile) {
                writeWorldFile(file, image);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            writer.dispose();
        }
    }

    /** Pixel size and upper-left pixel centre of the map extent, next to the image (.jgw, .bpw, .tfw). */
    private void writeWorldFile(File imageFile, BufferedImage image) throws IOException {
        String name = imageFile.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String base = name.substring(0, name.lastIndexOf('.'));
        double a = (mapExtent.getXMax() - mapExtent.getXMin()) / image.getWidth();
        double e = -(mapExtent.getYMax() - mapExtent.getYMin()) / image.getHeight();
        Files.write(new File(imageFile.getParentFile(), base + "." + ext.charAt(0) + ext.charAt(ext.length() - 1) + "w").toPath(),
                Arrays.asList(String.valueOf(a), "0.0", "0.0", String.valueOf(e),
                        String.valueOf(mapExtent.getXMin() + a / 2), String.valueOf(mapExtent.getYMax() + e / 2)));
    }

    @Override
    public void cleanup() {
        OPEN.remove(handle);
    }
}
