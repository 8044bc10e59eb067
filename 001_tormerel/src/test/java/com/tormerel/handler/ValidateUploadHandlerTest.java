/*
 * Tests validate_upload against an AdminServer started once for the class on port 6080, whose map
 * services list workspaces of different factories. Each case sends one sub-request naming a
 * service, with encrypted admin credentials, and reads upload_Valid or the error.
 * ValidateUploadHandler.getLastError is read after the run to see why validation failed. The
 * server and temp directory are static, so all cases share one state.
 */
package com.tormerel.handler;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tormerel.handler.admin.AdminDirectoryJobsTest;

import standin.admin.AdminServer;
import standin.host.Host;

/**
 * Validate upload against the admin stand-in. SoeUtil keeps the feature upload workspaces of the
 * first map service it sees for the whole process, so every case here uses the same site, and the
 * map service without upload tables runs in a process of its own.
 */
class ValidateUploadHandlerTest {

  @TempDir
  static Path dir;
  private static AdminServer server;

  /**
   * Each factory name yields a workspace with id factory plus 1 and a connection to a same-named
   * path under the temp directory. For example, "FGDB" gives id FGDB1. The list is stored as a
   * JSON string inside properties, not as an array.
   */
  private static JSONObject service(String... factories) {
    JSONArray workspaces = new JSONArray();
    for (String factory : factories) {
      workspaces.put(new JSONObject().put("id", factory + "1").put("workspaceFactory", factory)
          .put("workspaceConnection", "DATABASE=" + dir.resolve(factory)));
    }
    return new JSONObject().put("minInstancesPerNode", 1).put("maxInstancesPerNode", 2)
        .put("properties", new JSONObject().put("dynamicDataWorkspaces", workspaces.toString()));
  }

  @BeforeAll
  static void start() throws IOException {
    // SampleWorld has FGDB and Raster workspaces, NoRaster only FGDB, and OtherFactory Raster and
    // SDE. These give the valid, no-raster and no-feature outcomes.
    JSONObject state = new JSONObject().put("users", new JSONObject().put("siteadmin", "s3cret"))
        .put("services", new JSONObject().put("SampleWorld.MapServer", service("FGDB", "Raster"))
            .put("NoRaster.MapServer", service("FGDB")).put("OtherFactory.MapServer", service("Raster", "SDE")));
    server = AdminServer.start(Files.writeString(dir.resolve("admin.json"), state.toString()), 6080);
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  /**
   * With uploadTables, the default map Layers gets tables 7 and 8, whose paths are created as
   * directories. Without it the table list stays empty, which the child-process case relies on.
   */
  private static String site(boolean uploadTables) throws IOException {
    JSONArray tables = new JSONArray();
    if (uploadTables) {
      tables.put(new JSONObject().put("id", 7).put("name", "syn_upload_data")
          .put("path", Files.createDirectories(dir.resolve("upload")).toString()));
      tables.put(new JSONObject().put("id", 8).put("name", "syn_upload_raster")
          .put("path", Files.createDirectories(dir.resolve("raster")).toString()));
    }
    return new JSONObject().put("name", "SampleWorld").put("outputDirectory", dir.toString()).put("defaultMap", "Layers")
        .put("maps", new JSONArray().put(new JSONObject().put("name", "Layers").put("tables", tables))).toString();
  }

  private static String request(String service) {
    JSONObject access = new JSONObject().put("endpoint", "http://localhost:6080/arcgis").put("username", "siteadmin")
        .put("pwd", AdminDirectoryJobsTest.encrypt("s3cret"));
    return new JSONObject().put("clientId", "c1").put("subrequests", new JSONArray().put(new JSONObject()
        .put("validate_upload", new JSONObject().put("admin_Access", access).put("service", service)))).toString();
  }

  private static JSONObject run(String service) throws IOException {
    // Always builds the site with upload tables; only the child process sees the site without
    // them.
    return new JSONObject(Host.run(Host.createContext(site(true)), request(service))).getJSONArray("subresponses")
        .getJSONObject(0).getJSONObject("validate_upload");
  }

  @Test
  void validWithFeatureAndRasterWorkspaces() throws Exception {
    assertTrue(run("SampleWorld").getBoolean("upload_Valid"));
    // a failed validation on another thread does not become this request's last error
    Thread other = new Thread(() -> assertDoesNotThrow(() -> run("NoRaster")));
    other.start();
    other.join();
    // The join guarantees the other thread's NoRaster run has finished before the last error is
    // read here.
    assertNull(ValidateUploadHandler.getLastError());
  }

  @Test
  void notValidWithoutRasterWorkspace() throws IOException {
    assertEquals(false, run("NoRaster").getBoolean("upload_Valid"));
    assertTrue(ValidateUploadHandler.getLastError().getMessage().contains("no raster workspace(s) found"));
  }

  @Test
  void skipsWorkspacesOfAnUnknownFactory() throws IOException {
    assertEquals(false, run("OtherFactory").getBoolean("upload_Valid"));
    assertTrue(ValidateUploadHandler.getLastError().getMessage().contains("no feature workspace(s) found"));
  }

  @Test
  void answersMissingServiceNameWithError() throws IOException {
    String message = run(" ").getJSONObject("error").getString("message");
    assertTrue(message.startsWith("Invalid Request Parameters"), message);
  }

  @Test
  void answersMapServiceWithoutUploadTableWithError() throws Exception {
    // The site without upload tables is written to a file and run through Host's main in a new JVM
    // with the same class path. The class comment explains why this case needs a separate process.
    // Exit code 0 is required even though the answer carries an error.
    Path site = Files.writeString(dir.resolve("site.json"), site(false));
    Path request = Files.writeString(dir.resolve("request.json"), request("SampleWorld"));
    Process host = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("java.class.path"), "standin.host.Host", site.toString(), request.toString())
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    String answer = new String(host.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, host.waitFor());
    String message = new JSONObject(answer).getJSONArray("subresponses").getJSONObject(0)
        .getJSONObject("validate_upload").getJSONObject("error").getString("message");
    assertTrue(message.contains("no tableInfo's found"), message);
  }
}
