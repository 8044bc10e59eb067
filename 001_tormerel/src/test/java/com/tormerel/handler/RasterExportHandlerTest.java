/*
 * Exports one raster fragment through the host and checks the file written into the output
 * directory, its link, and the answer's scale and extent. export draws the test image, encodes it
 * as PNG, sends it Base64 in a file64 data reference and reads the single raster_export
 * subresponse. The map extent of 1000 to 1400 by 1700 to 2000 at 10 units a pixel gives 400 / 10 =
 * 40 by 300 / 10 = 30 pixels, the requested output size, so each fragment pixel lands on exactly
 * one output pixel.
 */
package com.tormerel.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.esri.arcgis.geometry.IGeoTransformation;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;

import standin.host.Host;

/** A 40 x 30 RGBA fragment, pixel size 10, upper-left corner (1000, 2000), exported at 10 units a pixel. */
class RasterExportHandlerTest {

  @TempDir
  Path out;

  /**
   * Opaque colour with red growing 6 per column, green 8 per row and blue fixed at 100. For
   * example, (33, 21) gives red 198 and green 168, so nearly every pixel has its own value and a
   * shifted export fails the comparison.
   */
  private static int argb(int x, int y) {
    return 0xff000000 | (x * 6) << 16 | (y * 8) << 8 | 100;
  }

  private JSONObject export(String format, String rasterName, boolean worldFile) throws Exception {
    return export(format, rasterName, worldFile, BufferedImage.TYPE_INT_ARGB, new JSONArray());
  }

  private JSONObject export(String format, String rasterName, boolean worldFile, int imageType,
      JSONArray transformations) throws Exception {
    BufferedImage image = new BufferedImage(40, 30, imageType);
    for (int x = 0; x < 40; x++) {
      for (int y = 0; y < 30; y++) {
        image.setRGB(x, y, argb(x, y));
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    JSONObject sr = new JSONObject().put("wkid", 31256);
    JSONObject fragment = new JSONObject().put("resolution", 10).put("imageFormat", format)
        .put("origin", new JSONObject().put("x", 1000).put("y", 2000).put("spatialReference", sr))
        .put("data_Ref", new JSONObject().put("file64", new JSONObject().put("data",
            Base64.getEncoder().encodeToString(png.toByteArray()))));
    JSONObject options = new JSONObject().put("outputSizes", new JSONArray().put(40).put(30))
        .put("dpi", 96).put("createWorldfile", worldFile).put("rasterName", rasterName);
    // At 96 dpi a pixel measures 0.0254 / 96 metres, so 10 metres a pixel gives the scale sent
    // here: 10 × 96 / 0.0254, about 37795.
    JSONObject mapOptions = new JSONObject().put("scale", 37795).put("spatialReference", sr)
        .put("extent", new JSONObject().put("xmin", 1000).put("ymin", 1700).put("xmax", 1400).put("ymax", 2000));
    JSONObject subrequest = new JSONObject().put("map_Fragment_Raster", fragment).put("exportOptions", options)
        .put("mapOptions", mapOptions).put("transformations", transformations);
    String site = new JSONObject().put("name", "SampleWorld").put("outputDirectory", out.toString())
        .put("outputUrl", "http://localhost/out").toString();
    String request = new JSONObject().put("clientId", "c1")
        .put("subrequests", new JSONArray().put(new JSONObject().put("raster_export", subrequest))).toString();
    // Only the first subresponse's raster_export object is returned, so error answers are read
    // from it as well.
    return new JSONObject(Host.run(Host.createContext(site), request)).getJSONArray("subresponses")
        .getJSONObject(0).getJSONObject("raster_export");
  }

  @Test
  void writesThePngFragmentIntoTheOutputDirectory() throws Exception {
    JSONObject answer = export("png", null, false);
    String href = answer.getString("href");
    assertTrue(href.startsWith("http://localhost/out/") && href.endsWith(".png"), href);
    // The file name is the last part of the href. PNG is lossless, so the pixels must match argb
    // exactly.
    BufferedImage written = ImageIO.read(out.resolve(href.substring(href.lastIndexOf('/') + 1)).toFile());
    assertEquals(40, written.getWidth());
    assertEquals(30, written.getHeight());
    assertEquals(argb(0, 0), written.getRGB(0, 0));
    assertEquals(argb(33, 21), written.getRGB(33, 21));
    assertEquals(37795, answer.getDouble("scale"));
    assertEquals(1700, answer.getJSONObject("extent").getDouble("ymin"));
  }

  @Test
  void drawsTheFragmentIntoAJpegWithWorldFile() throws Exception {
    String href = export("jpg", "plan", true).getString("href");
    String name = href.substring(href.lastIndexOf('/') + 1);
    // The raster name is appended, after an underscore, to the generated file name.
    assertTrue(name.endsWith("_plan.jpg"), name);
    BufferedImage written = ImageIO.read(out.resolve(name).toFile());
    assertEquals(40, written.getWidth());
    assertEquals(30, written.getHeight());
    // JPEG is lossy, so the centre pixel's red only needs to lie within 12 of 20 × 6 = 120.
    assertTrue(Math.abs((written.getRGB(20, 15) >> 16 & 0xff) - 120) < 12, Integer.toHexString(written.getRGB(20, 15)));
    // The world file has the same base name with the .jgw extension.
    assertTrue(Files.isRegularFile(out.resolve(name.replace(".jpg", ".jgw"))));
  }

  @Test
  void refusesRasterNameOutsideTheOutputDirectory() throws Exception {
    // A raster name that climbs out of the output directory ends in an error object quoting the
    // name.
    String message = export("jpg", "a/../../x", false).getJSONObject("error").getString("message");
    assertTrue(message.contains("invalid raster name: a/../../x"), message);
  }

  @Test
  void failedPngExportLeavesNoTransformationInTheDefaults() throws Exception {
    // a fragment without alpha band fails after the request's transformation went into the defaults
    JSONObject answer = export("png", null, false, BufferedImage.TYPE_INT_RGB,
        new JSONArray().put(new JSONObject().put("wkid", 1618)));
    assertTrue(answer.has("error"), answer.toString());
    // Looks up the geotransformation defaults between 4312 and 4326 through the one-element out
    // arrays. A null transformation means nothing is left set after the failed export.
    SpatialReferenceEnvironment environment = new SpatialReferenceEnvironment();
    IGeoTransformation[] left = new IGeoTransformation[1];
    environment.getGeoTransformationDefaults().get(environment.createGeographicCoordinateSystem(4312),
        environment.createGeographicCoordinateSystem(4326), new int[1], left);
    assertNull(left[0]);
  }

  @Test
  void refusesFormatWithoutExporter() throws Exception {
    // gif has no exporter, so the handler answers with an error instead of a file.
    String message = export("gif", null, false).getJSONObject("error").getString("message");
    assertTrue(message.contains("unsupported export format"), message);
  }
}
