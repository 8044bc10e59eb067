/*
 * Queries raster_info and raster_layer_data through the host on a small PNG with a world file,
 * served as layer 0 of the default map Layers. run writes the image and world file afresh for each
 * call and returns the single subresponse for the given job. layer builds the layer id and remote
 * service name the subrequest asks for.
 */
package com.tormerel.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;

import standin.host.Host;

/** Raster info and raster layer data on a 4 x 3 RGB image: pixel size 10, upper-left corner (1000, 2000). */
class RasterInfoHandlerTest {

  @TempDir
  Path dir;

  /**
   * Red is 10 + 20x + y, green 100 + x + 10y and blue 200 + 10x + y, so each band value identifies
   * its pixel. For example, (1, 1) gives 31, 111 and 211.
   */
  private static int rgb(int x, int y) {
    return (10 + 20 * x + y) << 16 | (100 + x + 10 * y) << 8 | (200 + 10 * x + y);
  }

  private JSONObject run(String job, JSONObject subrequest) throws Exception {
    BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 4; x++) {
      for (int y = 0; y < 3; y++) {
        image.setRGB(x, y, rgb(x, y));
      }
    }
    File png = dir.resolve("ortho.png").toFile();
    ImageIO.write(image, "png", png);
    // The world file gives pixel sizes 10 and -10 and puts the centre of the upper-left pixel at
    // (1005, 1995), which places the upper-left corner at (1000, 2000).
    Files.write(dir.resolve("ortho.pgw"), Arrays.asList("10", "0", "0", "-10", "1005", "1995"));
    JSONObject layer = new JSONObject().put("id", 0).put("name", "ortho").put("raster", png.toString()).put("wkid", 31256);
    String site = new JSONObject().put("name", "SampleWorld").put("defaultMap", "Layers").put("maps",
        new JSONArray().put(new JSONObject().put("name", "Layers").put("layers", new JSONArray().put(layer)))).toString();
    String request = new JSONObject().put("clientId", "c1")
        .put("subrequests", new JSONArray().put(new JSONObject().put(job, subrequest))).toString();
    return new JSONObject(Host.run(Host.createContext(site), request)).getJSONArray("subresponses")
        .getJSONObject(0).getJSONObject(job);
  }

  private static JSONObject layer(int id, String service) {
    return new JSONObject().put("layerID", id)
        .put("service_Info_Remote", new JSONObject().put("service_Name", service).put("map_Name", ""));
  }

  private JSONArray infoAt(double x, double y, int wkid) throws Exception {
    JSONObject point = new JSONObject().put("x", x).put("y", y).put("spatialReference", new JSONObject().put("wkid", wkid));
    return run("raster_info", layer(0, "SampleWorld").put("selectionPoint", point)).getJSONArray("rasterInfos");
  }

  @Test
  void answersBandValuesOfThePixelAtThePoint() throws Exception {
    // Point (1015, 1985) lies 15 right of and 15 below the corner, 1.5 pixels each way, so it
    // falls into column 1, row 1. The answer is that pixel's band values as text: 31, 111, 211.
    assertEquals("[\"31\",\"111\",\"211\"]", infoAt(1015, 1985, 31256).toString());
  }

  @Test
  void reprojectsThePointIntoTheRastersReference() throws Exception {
    CRSFactory crs = new CRSFactory();
    ProjCoordinate wgs84 = new ProjCoordinate();
    // Converts the same point into EPSG:4326 with proj4j; the handler must project it back into
    // 31256 and hit the same pixel.
    new BasicCoordinateTransform(crs.createFromName("EPSG:31256"), crs.createFromName("EPSG:4326"))
        .transform(new ProjCoordinate(1015, 1985), wgs84);
    assertEquals("[\"31\",\"111\",\"211\"]", infoAt(wgs84.x, wgs84.y, 4326).toString());
  }

  @Test
  void answersPixelSizeOriginAndBandStatistics() throws Exception {
    JSONObject data = run("raster_layer_data", layer(0, "SampleWorld"));
    assertEquals(10, data.getDouble("pixelWidth"));
    assertEquals(10, data.getDouble("pixelHeight"));
    // The origin reported is the corner, not the pixel centre the world file names.
    assertEquals("[1000,2000]", data.getJSONObject("rasterOrigin").getJSONArray("doubles").toString());
    JSONArray bands = data.getJSONArray("rasterBands");
    assertEquals(3, bands.length());
    // Band minimum and maximum over all 12 pixels: red runs from rgb(0, 0) = 10 to rgb(3, 2) = 72,
    // green reaches 100 + 3 + 20 = 123, and blue starts at 200.
    assertEquals(10, bands.getJSONObject(0).getDouble("minValue"));
    assertEquals(72, bands.getJSONObject(0).getDouble("maxValue"));
    assertEquals(123, bands.getJSONObject(1).getDouble("maxValue"));
    assertEquals(200, bands.getJSONObject(2).getDouble("minValue"));
    assertEquals(true, bands.getJSONObject(2).getBoolean("hasMinMaxValues"));
  }

  @Test
  void refusesUnknownLayerAndOtherService() throws Exception {
    // Layer 7 does not exist and service Other is not the site's name; both give an error object
    // with the cause in its message.
    String unknownLayer = run("raster_layer_data", layer(7, "SampleWorld")).getJSONObject("error").getString("message");
    assertTrue(unknownLayer.contains("unable to retrieve raster data information: no layer with id 7"), unknownLayer);
    String otherService = run("raster_layer_data", layer(0, "Other")).getJSONObject("error").getString("message");
    assertTrue(otherService.contains("unable to retrieve raster data information: map service Other not found"), otherService);
  }
}
