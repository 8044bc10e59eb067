/*
 * Runs map package exports through the host for a site named Harbour and checks the messages, the
 * file and the link each subresponse returns. export sends the same mpk_export subrequest count
 * times in one request. texts picks, from one message list, the descriptions whose type ends with
 * a given suffix.
 */
package com.tormerel.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

class MpkExportHandlerTest {

  @TempDir
  Path dir;

  private JSONArray export(Path outputDirectory, int count) {
    String site = new JSONObject().put("name", "Harbour").put("outputDirectory", outputDirectory.toString())
        .put("outputUrl", "http://localhost/h").toString();
    // The extent's coordinates come back in the input messages printed with six decimals, in the
    // order xmin, ymin, xmax, ymax.
    JSONObject subrequest = new JSONObject().put("mpk_export", new JSONObject().put("convert_Data", "PRESERVE")
        .put("convert_Arcsde_Data", "CONVERT_ARCSDE").put("apply_Extent_To_Arcsde", "ALL").put("arcgisruntime", "RUNTIME")
        .put("reference_All_Data", "REFERENCED").put("version", "10.2")
        .put("extent", new JSONObject().put("xmin", -10.25).put("ymin", 50).put("xmax", 0.5).put("ymax", 60.75)));
    JSONArray subrequests = new JSONArray();
    for (int i = 0; i < count; i++) {
      subrequests.put(subrequest);
    }
    String request = new JSONObject().put("clientId", "c1").put("subrequests", subrequests).toString();
    return new JSONObject(Host.run(Host.createContext(site), request)).getJSONArray("subresponses");
  }

  private static List<String> texts(JSONObject answer, String list, String type) {
    List<String> texts = new ArrayList<>();
    for (Object message : answer.getJSONArray(list)) {
      if (((JSONObject) message).getString("type").endsWith(type)) {
        texts.add(((JSONObject) message).getString("description"));
      }
    }
    return texts;
  }

  @Test
  void packagesTheServiceIntoTheOutputDirectory() throws Exception {
    JSONArray answers = export(dir, 2);
    JSONObject first = answers.getJSONObject(0).getJSONObject("mpk_export");
    // The file name is the href without the site's output URL, so the package must lie directly in
    // the output directory.
    String name = first.getString("href").substring("http://localhost/h/".length());
    assertTrue(name.startsWith("syn_") && name.endsWith(".mpk"), first.getString("href"));
    // Twelve input messages in tool parameter order: the map name, the full output path, the
    // conversion options, the extent, the runtime and reference options, the version as
    // "10.2;10.1", and three trailing "#".
    assertEquals(List.of("Harbour", dir.resolve(name).toString(), "PRESERVE", "CONVERT_ARCSDE",
        "-10.250000 50.000000 0.500000 60.750000", "ALL", "RUNTIME", "REFERENCED", "10.2;10.1", "#", "#", "#"),
        texts(first, "input_Messages", "INFORMATIVE"));
    // One validation message for each of the twelve inputs.
    assertEquals(12, texts(first, "validation_Messages", "INFORMATIVE").size());
    assertTrue(texts(first, "result_Messages", "INFORMATIVE").stream().anyMatch(m -> m.startsWith("Succeeded")));
    assertTrue(Files.readString(dir.resolve(name)).contains("in_map=Harbour"));
    // Two subrequests in one request write two packages, so their links differ.
    assertNotEquals(first.getString("href"), answers.getJSONObject(1).getJSONObject("mpk_export").getString("href"));
  }

  @Test
  void missingOutputDirectoryEndsInErrorMessagesWithoutHref() {
    // An output directory that does not exist gives neither an href nor an error object. The
    // failure shows only as ERROR result messages: first the missing folder, then the failed
    // PackageMap tool run.
    JSONObject answer = export(dir.resolve("none"), 1).getJSONObject(0).getJSONObject("mpk_export");
    assertFalse(answer.has("href") || answer.has("error"), answer.toString());
    List<String> errors = texts(answer, "result_Messages", "ERROR");
    assertTrue(errors.get(0).startsWith("output folder does not exist"), errors.toString());
    assertTrue(errors.get(1).startsWith("failed to executeGpTool (MapPackageExport, PackageMap)"), errors.toString());
  }
}
