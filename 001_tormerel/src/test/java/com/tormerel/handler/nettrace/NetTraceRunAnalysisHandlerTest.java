/*
 * Tests nettrace_run_analysis on a small network built into the site. Layer 3 of map Layers
 * carries NETWORK, and layer 4 is a plain feature layer. Each trace sends one sub-request per
 * given layer id, all with the same analysis type, barriers and flags. The method found flattens
 * an answer into a string, so one assertEquals compares a whole result. The cases cover connected
 * and disconnected finds, a flag in the middle, a junction barrier, no flags and a layer outside
 * the network.
 */
package com.tormerel.handler.nettrace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

class NetTraceRunAnalysisHandlerTest {

  // junctions 1-5 of class 10, edges 101 (1-2), 102 (2-3), 103 (3-4) of class 20; 5 stands alone
  private static final String NETWORK = "{\"junctions\":[{\"classId\":10,\"ids\":[1,2,3,4,5]}],"
      + "\"edges\":[{\"classId\":20,\"features\":[{\"id\":101,\"from\":1,\"to\":2},"
      + "{\"id\":102,\"from\":2,\"to\":3},{\"id\":103,\"from\":3,\"to\":4}]}]}";

  @TempDir
  Path dir;

  /**
   * The default flag is junction 1 of class 10, the start of the chain.
   */
  private JSONArray trace(String analysisType, JSONArray barriers, int... layerIds) {
    return trace(analysisType, barriers, "[{\"classId\":10,\"featureId\":1}]", layerIds);
  }

  private JSONArray trace(String analysisType, JSONArray barriers, String junctionFlags, int... layerIds) {
    JSONObject map = new JSONObject().put("name", "Layers").put("layers", new JSONArray()
        .put(new JSONObject().put("id", 3).put("name", "net").put("network", new JSONObject(NETWORK)))
        .put(new JSONObject().put("id", 4).put("name", "parcels").put("features", new JSONArray("[1,2]"))));
    String site = new JSONObject().put("name", "SampleWorld").put("outputDirectory", dir.toString())
        .put("maps", new JSONArray().put(map)).toString();
    JSONArray subrequests = new JSONArray();
    // There is one sub-request per layer id, so answers are indexed in the order the ids are
    // passed.
    for (int layerId : layerIds) {
      subrequests.put(new JSONObject().put("nettrace_run_analysis", new JSONObject().put("serviceName", "SampleWorld")
          .put("mapName", "Layers").put("layerId", layerId).put("analysisType", analysisType)
          .put("flowElementType", "JUNCTIONS_AND_EDGES").put("junctionBarriers", barriers)
          .put("junctionFlags", new JSONArray(junctionFlags))));
    }
    String answer = Host.run(Host.createContext(site), new JSONObject().put("clientId", "c1")
        .put("subrequests", subrequests).toString());
    return new JSONObject(answer).getJSONArray("subresponses");
  }

  // "junctions | edges", each as classId:featureIds
  private static String found(JSONArray answers, int index) {
    // Each class entry is preceded by a space and the edges part by " |". An answer without edges
    // therefore ends in " |", as in " 10:[5] |".
    JSONObject answer = answers.getJSONObject(index).getJSONObject("nettrace_run_analysis");
    StringBuilder text = new StringBuilder();
    for (String kind : new String[] {"junctions", "edges"}) {
      text.append(kind.equals("edges") ? " |" : "");
      for (Object features : answer.getJSONArray(kind)) {
        text.append(' ').append(((JSONObject) features).getInt("classId")).append(':')
            .append(((JSONObject) features).getJSONArray("featureIds"));
      }
    }
    return text.toString();
  }

  private static String error(JSONArray answers, int index) {
    return answers.getJSONObject(index).getJSONObject("nettrace_run_analysis").getJSONObject("error").getString("message");
  }

  @Test
  void findsConnectedJunctionsAndEdgesAndAnErrorOnLayerOutsideNetwork() {
    JSONArray answers = trace("FIND_CONNECTED", new JSONArray(), 3, 4);
    assertEquals(" 10:[1,2,3,4] | 20:[101,102,103]",
        found(answers, 0));
    assertTrue(error(answers, 1).contains("not part of a geometric network"), error(answers, 1));
    String noFlags = error(trace("FIND_CONNECTED", new JSONArray(), "[]", 3), 0);
    assertTrue(noFlags.contains("There are no flags"), noFlags);
  }

  @Test
  void tracesAgainstTheEdgesDirectionFromAFlagInTheMiddle() {
    String middle = "[{\"classId\":10,\"featureId\":3}]";
    // From junction 3 the trace still reaches 1 and 2 through edges 101 and 102, which run toward
    // 3. Junction 5 has no edge and is the only disconnected one.
    assertEquals(" 10:[1,2,3,4] | 20:[101,102,103]", found(trace("FIND_CONNECTED", new JSONArray(), middle, 3), 0));
    assertEquals(" 10:[5] |", found(trace("FIND_DISCONNECTED", new JSONArray(), middle, 3), 0));
  }

  @Test
  void stopsAtJunctionBarrier() {
    // A barrier on junction 3 stops the trace from junction 1 there. Junction 3, edge 103 and
    // junction 4 are absent, while edge 102 leading into 3 is kept.
    JSONArray answers = trace("FIND_CONNECTED", new JSONArray("[{\"classId\":10,\"featureId\":3}]"), 3);
    assertEquals(" 10:[1,2] | 20:[101,102]",
        found(answers, 0));
  }

  @Test
  void findsDisconnectedJunction() {
    assertEquals(" 10:[5] |", found(trace("FIND_DISCONNECTED", new JSONArray(), 3), 0));
  }
}
