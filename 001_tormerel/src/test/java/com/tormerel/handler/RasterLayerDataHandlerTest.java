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

import standin.host.Host;

/** Raster info and raster layer data on a 4 x 3 RGB image: pixel size 10, upper-left corner (1000, 2000). */
class RasterLayerDataHandlerTest {

  @TempDir
  Path dir;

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

  @Test
  void answersPixelSizeOriginAndBandStatistics() throws Exception {
    JSONObject data = run("raster_layer_data", layer(0, "SampleWorld"));
    assertEquals(10, data.getDouble("pixelWidth"));
    assertEquals(10, data.getDouble("pixelHeight"));
    assertEquals("[1000,2000]", data.getJSONObject("rasterOrigin").getJSONArray("doubles").toString());
    JSONArray bands = data.getJSONArray("rasterBands");
    assertEquals(3, bands.length());
    assertEquals(10, bands.getJSONObject(0).getDouble("minValue"));
    assertEquals(72, bands.getJSONObject(0).getDouble("maxValue"));
    assertEquals(123, bands.getJSONObject(1).getDouble("maxValue"));
    assertEquals(200, bands.getJSONObject(2).getDouble("minValue"));
    assertEquals(true, bands.getJSONObject(2).getBoolean("hasMinMaxValues"));
  }

  @Test
  void refusesUnknownLayerAndOtherService() throws Exception {
    String unknownLayer = run("raster_layer_data", layer(7, "SampleWorld")).getJSONObject("error").getString("message");
    assertTrue(unknownLayer.contains("unable to retrieve raster data information: no layer with id 7"), unknownLayer);
    String otherService = run("raster_layer_data", layer(0, "Other")).getJSONObject("error").getString("message");
    assertTrue(otherService.contains("unable to retrieve raster data information: map service Other not found"), otherService);
  }
}
