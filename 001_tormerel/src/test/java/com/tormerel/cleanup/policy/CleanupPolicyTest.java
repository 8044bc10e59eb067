/*
 * Tests the cleanup policies through their schedule method: a share policy that empties a
 * configured share folder, and a server policy that empties the context's output directory. Each
 * call answers a status whose report begins with the outcome. The tests walk through create, skip,
 * update, cancel and failure in order, because each outcome depends on the schedule the previous
 * call left behind. Both policies are static shared objects, so every test ends by cancelling
 * them.
 */
package com.tormerel.cleanup.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tormerel.cleanup.CleanupSchedule;
import com.tormerel.cleanup.schedule.CellGrid;
import com.tormerel.comm.beans.ssc.Type_Cleanup;
import com.tormerel.comm.beans.ssc.Type_Cleanup_Data_Share;
import com.tormerel.comm.beans.ssc.Type_Cleanup_Status;

import standin.host.Host;
import standin.host.SoeContext;

class CleanupPolicyTest {

  @TempDir
  Path dir;

  /**
   * Each call builds a fresh host context named SampleWorld whose output directory is the test's
   * temporary folder, which is the folder the server policy cleans.
   */
  private SoeContext context() {
    return Host.createContext(new JSONObject().put("name", "SampleWorld").put("outputDirectory", dir.toString()).toString());
  }

  private static <T extends Type_Cleanup> T config(T config, int intervalHours) {
    config.setConfiguration_Id(7);
    // Floors the current time to a whole minute and steps back one more minute, so the start lies
    // one to two minutes in the past. For example, 125,000 ms becomes 60,000. awaitEmpty gives the
    // first run only about ten seconds, so the start must already have passed.
    config.setStart_Millis(System.currentTimeMillis() / 60000 * 60000 - 60000);
    config.setInterval_Hours(intervalHours);
    return config;
  }

  private static Type_Cleanup_Data_Share share(Path path, int intervalHours) {
    Type_Cleanup_Data_Share config = config(new Type_Cleanup_Data_Share(), intervalHours);
    config.setShare_Path(path.toString());
    return config;
  }

  /**
   * A cancel request carries only the flag; no id, start or interval is set.
   */
  private static Type_Cleanup cancel() {
    Type_Cleanup config = new Type_Cleanup();
    config.setCancel(true);
    return config;
  }

  /**
   * The report is passed as the assertion message, so a failing test shows its whole text.
   */
  private static void assertStatus(String outcome, boolean failed, Type_Cleanup_Status status) {
    assertTrue(status.getReport().startsWith(outcome), status.getReport());
    assertEquals(failed, status.isFailed());
  }

  /**
   * Polls up to 100 times at 100 ms, about ten seconds, for the background cleanup to run.
   * Files.list counts direct children, so a subfolder left behind also keeps the count above zero.
   */
  private static void awaitEmpty(Path folder) throws Exception {
    for (int i = 0; i < 100 && Files.list(folder).count() > 0; i++) {
      Thread.sleep(100);
    }
    assertEquals(0, Files.list(folder).count());
  }

  /**
   * Cancels both schedules after each test because the policies are static and would otherwise
   * carry a schedule into the next test. Cancelling with nothing scheduled only reports
   * CANCEL_SKIPPED.
   */
  @AfterEach
  void cancelSchedules() {
    CleanupPolicy.sharePolicy.schedule(cancel(), context());
    CleanupPolicy.serverPolicy.schedule(cancel(), context());
  }

  @Test
  void schedulesUpdatesAndCancelsCleanupOfShare() throws Exception {
    Path share = Files.createDirectories(dir.resolve("share"));
    // The sub/d.txt entry puts a folder into the share, so the empty check also shows that
    // subfolders are removed.
    for (String name : new String[] {"a.txt", "b.txt", "c.txt", "sub/d.txt"}) {
      Files.createDirectories(share.resolve(name).getParent());
      Files.writeString(share.resolve(name), name);
    }
    CleanupPolicy policy = CleanupPolicy.sharePolicy;
    Type_Cleanup_Status created = policy.schedule(share(share, 1), context());
    assertStatus("SCHEDULE_CREATED", false, created);
    awaitEmpty(share);
    assertEquals(share, policy.getSchedule().getPath());
    assertEquals(3600, policy.getSchedule().getIntervalSeconds());

    // The same configuration again is skipped, a changed interval updates the schedule to 7200
    // seconds, and a second cancel has nothing to cancel. A share path that does not exist fails
    // with the failed flag set.
    assertStatus("SCHEDULE_SKIPPED", false, policy.schedule(share(share, 1), context()));
    assertStatus("SCHEDULE_UPDATED", false, policy.schedule(share(share, 2), context()));
    assertEquals(7200, policy.getSchedule().getIntervalSeconds());
    assertStatus("CANCEL_SUCCESS", false, policy.schedule(cancel(), context()));
    assertNull(policy.getSchedule());
    assertStatus("CANCEL_SKIPPED", false, policy.schedule(cancel(), context()));
    assertStatus("SCHEDULE_FAILURE", true, policy.schedule(share(dir.resolve("none"), 1), context()));
  }

  @Test
  void serverPolicyCleansOutputDirectory() throws Exception {
    Files.writeString(dir.resolve("export.png"), "x");
    assertStatus("SCHEDULE_CREATED", false, CleanupPolicy.serverPolicy.schedule(config(new Type_Cleanup(), 1), context()));
    awaitEmpty(dir);
    assertEquals(dir, CleanupPolicy.serverPolicy.getSchedule().getPath());
  }

  @Test
  void sameConfigurationSkipsChangedIntervalReplacesCancelledNoLongerBlocks() throws Exception {
    // A start an hour ahead keeps any cleanup from running during this test.
    long start = System.currentTimeMillis() + 3_600_000;
    CleanupSchedule first = CellGrid.createSchedule(7, start, 1, dir);
    // Sleeping more than a second lets the delay, counted in whole seconds until the start, drop
    // by at least one. Equality must still hold, because it ignores the delay but not the
    // interval.
    Thread.sleep(1100);
    CleanupSchedule again = CellGrid.createSchedule(7, start, 1, dir);
    assertNotEquals(first.getDelaySeconds(), again.getDelaySeconds());
    assertEquals(first, again);
    assertNotEquals(first, CellGrid.createSchedule(7, start, 2, dir));

    Type_Cleanup_Data_Share later = share(dir, 1);
    later.setStart_Millis(start);
    CleanupPolicy policy = CleanupPolicy.sharePolicy;
    assertStatus("SCHEDULE_CREATED", false, policy.schedule(later, context()));
    assertStatus("SCHEDULE_SKIPPED", false, policy.schedule(later, context()));
    later.setInterval_Hours(2);
    assertStatus("SCHEDULE_UPDATED", false, policy.schedule(later, context()));
    // After a cancel, the same configuration creates a new schedule instead of being skipped as a
    // duplicate.
    policy.schedule(cancel(), context());
    assertStatus("SCHEDULE_CREATED", false, policy.schedule(later, context()));
  }
}
