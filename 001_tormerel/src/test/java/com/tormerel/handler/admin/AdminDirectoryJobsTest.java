/*
 * Tests the admin directory jobs (home, machines, service, service edit and system licenses). Each
 * job is sent as a single sub-request through Host to an AdminServer started on port 6080 before
 * every case from STATE. Access blocks carry an endpoint, a user and a password encrypted by
 * encrypt, which other test classes reuse. One case checks that a blank user, a wrong password, an
 * endpoint on another host and an unknown service all come back as errors inside the sub-response.
 */
package com.tormerel.handler.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tormerel.security.crypto.keys.CryptoKey;
import com.tormerel.util.SoeEgressGuard;

import standin.admin.AdminServer;
import standin.host.Host;

/** The admin directory jobs through the factory against the admin stand-in on port 6080. */
public class AdminDirectoryJobsTest {

  /**
   * This is the state the server loads: one user, two machines with different platforms and heap
   * sizes, and one map service whose dynamicDataWorkspaces property is a JSON string. It also
   * holds license data with one valid and one invalid feature. The assertions below read these
   * values back.
   */
  static final String STATE = "{\"users\": {\"siteadmin\": \"s3cret\"},"
      + "\"machines\": {\"GIS1\": {\"platform\": \"Linux\", \"socMaxHeapSize\": 64},"
      + "  \"GIS2\": {\"platform\": \"Windows\", \"socMaxHeapSize\": 128}},"
      + "\"services\": {\"SampleWorld.MapServer\": {\"serviceName\": \"SampleWorld\", \"type\": \"MapServer\","
      + "  \"minInstancesPerNode\": 1, \"maxInstancesPerNode\": 2, \"properties\": {\"maxImageWidth\": \"4096\","
      + "  \"maxImageHeight\": \"4096\", \"dynamicDataWorkspaces\": \"[{\\\"id\\\":\\\"ws1\\\"}]\"}}},"
      + "\"licenses\": {\"edition\": {\"name\": \"advanced\", \"canExpire\": true, \"version\": \"11.1\"},"
      + "  \"level\": {\"name\": \"standard\", \"canExpire\": false, \"version\": \"11.1\"},"
      + "  \"features\": [{\"name\": \"3dserver\", \"coreCount\": 4, \"isValid\": true},"
      + "    {\"name\": \"networkserver\", \"coreCount\": 2, \"isValid\": false}]}}";

  @TempDir
  Path dir;
  private AdminServer server;

  /**
   * Each case gets a new temp directory and a server started from STATE, so the edit made by
   * serviceEdit does not carry into other cases.
   */
  @BeforeEach
  void start() throws IOException {
    server = AdminServer.start(Files.writeString(dir.resolve("admin.json"), STATE), 6080);
  }

  @AfterEach
  void stop() {
    server.stop();
  }

  /**
   * Encrypts the password so the access block carries it in the form the handlers decode.
   */
  static JSONObject access(String endpoint, String user, String password) {
    return new JSONObject().put("endpoint", endpoint).put("username", user).put("pwd", encrypt(password));
  }

  /** Base64 of a 16-byte IV and the AES/CBC cipher text under the admin key, as StringSanitizer decodes it. */
  public static String encrypt(String password) {
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, CryptoKey.WEBOFFICE_ADMIN.getKey(), new IvParameterSpec(new byte[16]));
      byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
      // The first 16 bytes of the result stay at their default zero. This matches the IV passed to
      // init, so a decoder that reads the IV from the front of the value recovers the password.
      byte[] all = new byte[16 + encrypted.length];
      System.arraycopy(encrypted, 0, all, 16, encrypted.length);
      return Base64.getEncoder().encodeToString(all);
    } catch (GeneralSecurityException e) {
      // Wraps the checked crypto failure so that callers such as access need no throws clause.
      throw new IllegalStateException(e);
    }
  }

  /** Runs one sub-request through the host and returns its sub-response. */
  private JSONObject runSubrequest(String job, JSONObject subrequest) {
    String request = new JSONObject().put("clientId", "c1")
        .put("subrequests", new JSONArray().put(new JSONObject().put(job, subrequest))).toString();
    String site = new JSONObject().put("name", "SampleWorld").put("outputDirectory", dir.toString()).toString();
    return new JSONObject(Host.run(Host.createContext(site), request)).getJSONArray("subresponses")
        .getJSONObject(0).getJSONObject(job);
  }

  /**
   * The extra fields come as name/value pairs: each even position holds a String key and the next
   * position its value. The count must therefore be even, or fields[i + 1] runs past the end.
   */
  private JSONObject run(String job, JSONObject access, Object... fields) {
    JSONObject subrequest = new JSONObject().put("admin_Access", access);
    for (int i = 0; i < fields.length; i += 2) {
      subrequest.put((String) fields[i], fields[i + 1]);
    }
    return runSubrequest(job, subrequest);
  }

  private static JSONObject siteadmin() {
    return access("http://localhost:6080/arcgis", "siteadmin", "s3cret");
  }

  @Test
  void home() {
    JSONObject home = run("admin_directory_home", siteadmin());
    assertTrue(home.getJSONArray("resources").toList().contains("machines"), home.toString());
    assertEquals(11.1, home.getDouble("currentVersion"));
    assertEquals("11.1.0", home.getString("fullVersion"));
  }

  @Test
  void machines() {
    JSONArray machines = run("admin_directory_machines", siteadmin()).getJSONArray("machines");
    assertEquals(2, machines.length());
    for (int i = 0; i < 2; i++) {
      JSONObject machine = machines.getJSONObject(i);
      // Machines are matched by name rather than by position, so the check does not depend on the
      // order of the answer.
      boolean first = machine.getString("machineName").equals("GIS1");
      assertEquals(first ? "Linux" : "Windows", machine.getString("platform"));
      assertEquals(first ? 64 : 128, machine.getInt("socMaxHeapSize"));
    }
  }

  @Test
  void service() {
    JSONObject service = run("admin_directory_service", siteadmin(), "service", "SampleWorld", "serviceType", "MapServer");
    assertEquals(1, service.getInt("minInstancesPerNode"));
    assertEquals(2, service.getInt("maxInstancesPerNode"));
    JSONObject properties = service.getJSONObject("properties");
    assertEquals(4096, properties.getInt("maxImageWidth"));
    assertEquals(4096, properties.getInt("maxImageHeight"));
    assertEquals("[{\"id\":\"ws1\"}]", properties.getString("dynamicDataWorkspaces"));
  }

  @Test
  void serviceEdit() {
    // Only maxImageWidth is sent. The follow-up read shows the other properties keep their values.
    JSONObject edit = run("admin_directory_service_edit", siteadmin(), "service", "SampleWorld", "serviceType",
        "MapServer", "properties", new JSONObject().put("maxImageWidth", 2048));
    assertEquals("success", edit.getString("status"), edit.toString());
    JSONObject properties = run("admin_directory_service", siteadmin(), "service", "SampleWorld", "serviceType",
        "MapServer").getJSONObject("properties");
    assertEquals(2048, properties.getInt("maxImageWidth"));
    assertEquals(4096, properties.getInt("maxImageHeight"));
    assertEquals("[{\"id\":\"ws1\"}]", properties.getString("dynamicDataWorkspaces"));
  }

  @Test
  void licenses() {
    JSONObject licenses = run("admin_directory_system_licenses", siteadmin());
    assertEquals("advanced", licenses.getJSONObject("edition").getString("name"));
    assertEquals("standard", licenses.getJSONObject("level").getString("name"));
    JSONArray features = licenses.getJSONArray("features");
    assertEquals(2, features.length());
    assertEquals(false, features.getJSONObject(1).getBoolean("isValid"));
  }

  private static String error(JSONObject subresponse) {
    return subresponse.getJSONObject("error").getString("message");
  }

  @Test
  void mistakesAnswerWithErrors() {
    // A user of a single space must be refused as invalid parameters by all three jobs, and the
    // message must not echo the password.
    JSONObject blankUser = access("http://localhost:6080/arcgis", " ", "s3cret");
    for (JSONObject answer : new JSONObject[] {run("admin_directory_home", blankUser),
        run("admin_directory_machines", blankUser),
        run("admin_directory_service", blankUser, "service", "SampleWorld", "serviceType", "MapServer")}) {
      String empty = error(answer);
      assertTrue(empty.startsWith("Invalid Request Parameters") && !empty.contains("s3cret"), empty);
    }
    String wrong = error(run("admin_directory_machines", access("http://localhost:6080/arcgis", "siteadmin", "nope")));
    assertTrue(wrong.contains("Username or password is incorrect"), wrong);
    // An endpoint on another host is refused with the message held in
    // SoeEgressGuard.REJECTED_MESSAGE.
    String remote = error(run("admin_directory_home", access("http://example.org/arcgis", "siteadmin", "s3cret")));
    assertTrue(remote.contains(SoeEgressGuard.REJECTED_MESSAGE), remote);
    JSONObject unknown = run("admin_directory_service", siteadmin(), "service", "Nope", "serviceType", "MapServer")
        .getJSONObject("error");
    // An unknown service gives code 500 on read. On edit, the message names the failed
    // configuration read with that code.
    assertEquals(500, unknown.getInt("code"));
    JSONObject unknownEdit = run("admin_directory_service_edit", siteadmin(), "service", "Nope", "serviceType",
        "MapServer").getJSONObject("error");
    assertEquals("Service Configuration Read Error: 500", unknownEdit.getString("message"));
  }
}
