/*
 * Tests SoeEgressGuard built with the system address resolver and with known URLs read from a
 * configuration store under an optional server home. isPermittedAdminEndpoint is checked three
 * ways: against the local instance defaults, against URLs from a store written to the temp
 * directory, and against URLs with a query, user info, a fragment or another scheme.
 * isBlockedTarget and AHttpRequest.checkTarget are checked on the metadata and link-local
 * addresses.
 */
package com.tormerel.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the admin jobs rest on: which admin endpoints and targets the guard lets through. */
class SoeEgressGuardTest {

  @TempDir
  Path dir;

  private static SoeEgressGuard guard(String agsServerHome) {
    return new SoeEgressGuard(new SoeEgressGuard.SystemAddressResolver(),
        new SoeEgressGuard.ConfigStoreKnownUrlsProvider(agsServerHome));
  }

  @Test
  void permitsOnlyTheLocalInstancePathAndPort() {
    // With no server home, only the local instance is let through: http on 6080 or https on 6443,
    // with path /arcgis and an optional trailing slash. Another path, port, scheme-port pairing or
    // host is refused.
    SoeEgressGuard guard = guard(null);
    assertTrue(guard.isPermittedAdminEndpoint(null, "http://localhost:6080/arcgis"));
    assertTrue(guard.isPermittedAdminEndpoint(null, "http://127.0.0.1:6080/arcgis/"));
    assertTrue(guard.isPermittedAdminEndpoint(null, "https://localhost:6443/arcgis"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "http://localhost:6080/arcgis/admin"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "http://localhost:8080/arcgis"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "https://localhost:6080/arcgis"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "http://10.1.2.3:6080/arcgis"));
  }

  @Test
  void permitsTheKnownUrlsOfTheConfigurationStore() throws IOException {
    // Builds the layout the provider reads. framework/etc/config-store-connection.json points to
    // the store directory. Inside it, machine files give admin URLs and system/properties.json
    // gives a web context URL.
    Path store = Files.createDirectories(dir.resolve("store"));
    Files.createDirectories(dir.resolve("framework/etc"));
    Files.writeString(dir.resolve("framework/etc/config-store-connection.json"),
        new JSONObject().put("connectionString", store.toString()).toString());
    Files.createDirectories(store.resolve("machines"));
    Files.writeString(store.resolve("machines/GIS1.json"), "{\"adminURL\": \"https://gis1.example.org:6443/arcgis/admin\"}");
    Files.createDirectories(store.resolve("system"));
    Files.writeString(store.resolve("system/properties.json"), "{\"WebContextURL\": \"https://www.example.org/server\"}");
    SoeEgressGuard guard = guard(dir.toString());
    // A machine's admin URL permits its base without /admin. The web context URL still matches
    // with different host case and a trailing slash. Other paths and unlisted machines stay
    // refused.
    assertTrue(guard.isPermittedAdminEndpoint(null, "https://gis1.example.org:6443/arcgis"));
    assertTrue(guard.isPermittedAdminEndpoint(null, "https://WWW.example.org/server/"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "https://gis1.example.org:6443/arcgis/rest"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "https://gis2.example.org:6443/arcgis"));
  }

  @Test
  void blocksMetadataAndLinkLocalTargets() throws IOException {
    for (String address : new String[] {"169.254.169.254", "168.63.129.16", "100.100.100.200", "fd00:ec2::254",
        "64:ff9b::a9fe:a9fe"}) {
      assertTrue(SoeEgressGuard.isBlockedTarget(InetAddress.getByName(address)), address);
    }
    // Loopback and private addresses are not blocked, while checkTarget turns a blocked target
    // into an IOException.
    assertFalse(SoeEgressGuard.isBlockedTarget(InetAddress.getByName("127.0.0.1")));
    assertFalse(SoeEgressGuard.isBlockedTarget(InetAddress.getByName("10.0.0.1")));
    assertThrows(IOException.class, () -> AHttpRequest.checkTarget(new URL("http://169.254.169.254/latest/meta-data")));
  }

  @Test
  void refusesQueryUserInfoAndFragment() {
    SoeEgressGuard guard = guard(null);
    assertFalse(guard.isPermittedAdminEndpoint(null, "http://localhost:6080/arcgis?f=json"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "http://user:pw@localhost:6080/arcgis"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "http://localhost:6080/arcgis#admin"));
    assertFalse(guard.isPermittedAdminEndpoint(null, "ftp://localhost:6080/arcgis"));
  }
}
