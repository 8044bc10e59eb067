/*
 * Tests the spatial_reference_info sub-request end to end. Each case sends a list of references
 * through Host, against a site context whose output directory is the JUnit temp directory, and
 * reads back the first sub-response. The cases check three things: answers keep the request order
 * and echo each syn_Id, an empty list becomes an error, and a WKT taken from one answer resolves
 * back to its wkid.
 */
package com.tormerel.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

class SpatialReferenceHandlerTest {

  @TempDir
  Path dir;

  /**
   * Wraps the references in a single sub-request, so index 0 of subresponses is the one under
   * test. Callers pass an empty array to reach the no-references error.
   */
  private JSONObject run(JSONArray references) {
    String request = new JSONObject().put("clientId", "c1").put("subrequests", new JSONArray().put(
        new JSONObject().put("spatial_reference_info", new JSONObject().put("spatial_References", references))))
        .toString();
    String site = new JSONObject().put("name", "SampleWorld").put("outputDirectory", dir.toString()).toString();
    return new JSONObject(Host.run(Host.createContext(site), request)).getJSONArray("subresponses")
        .getJSONObject(0).getJSONObject("spatial_reference_info");
  }

  @Test
  void resolvesEachReferenceInRequestOrder() {
    // The four references are a geographic wkid, a projected wkid, one given only by latestWkid
    // and one unknown wkid. The syn_Ids a to d tie each answer to its request.
    JSONArray answers = run(new JSONArray().put(new JSONObject().put("wkid", 4326).put("syn_Id", "a"))
        .put(new JSONObject().put("wkid", 31256).put("syn_Id", "b"))
        .put(new JSONObject().put("latestWkid", 3857).put("syn_Id", "c"))
        .put(new JSONObject().put("wkid", 999999).put("syn_Id", "d"))).getJSONArray("spatial_References");
    assertEquals(4, answers.length());
    JSONObject wgs84 = answers.getJSONObject(0);
    assertEquals("a", wgs84.getString("syn_Id"));
    assertEquals("WGS 84", wgs84.getString("name"));
    assertEquals("GEOGRAPHIC", wgs84.getString("type"));
    assertTrue(wgs84.getString("wkt").startsWith("GEOGCS[\"WGS 84\""), wgs84.getString("wkt"));
    assertEquals(9122, wgs84.getInt("lengthUnitFactoryCode"));
    JSONObject austria = answers.getJSONObject(1);
    assertEquals("PROJECTED", austria.getString("type"));
    assertEquals("MGI / Austria GK East", austria.getString("name"));
    assertEquals(4312, austria.getJSONObject("geo_Sr").getInt("wkid"));
    assertEquals("MGI", austria.getJSONObject("geo_Sr").getString("name"));
    assertEquals(9001, austria.getInt("lengthUnitFactoryCode"));
    assertEquals(3857, answers.getJSONObject(2).getInt("wkid"));
    assertEquals("c", answers.getJSONObject(2).getString("syn_Id"));
    // The unknown wkid is answered with wkid -2 rather than an error, and its syn_Id is still
    // echoed.
    assertEquals(-2, answers.getJSONObject(3).getInt("wkid"));
    assertEquals("d", answers.getJSONObject(3).getString("syn_Id"));
  }

  @Test
  void refusesRequestWithoutReferences() {
    JSONObject answer = run(new JSONArray());
    String message = answer.getJSONObject("error").getString("message");
    assertTrue(message.endsWith("no spatial references contained in request"), message);
  }

  @Test
  void resolvesReferenceGivenOnlyByWkt() {
    // The first run resolves 31256 only to obtain its WKT. The second run sends that WKT alone, so
    // getting 31256 back shows the lookup works in both directions.
    String wkt = run(new JSONArray().put(new JSONObject().put("wkid", 31256))).getJSONArray("spatial_References")
        .getJSONObject(0).getString("wkt");
    JSONObject answer = run(new JSONArray().put(new JSONObject().put("wkt", wkt).put("syn_Id", "w")))
        .getJSONArray("spatial_References").getJSONObject(0);
    assertEquals(31256, answer.getInt("wkid"));
    assertEquals("PROJECTED", answer.getString("type"));
  }
}
