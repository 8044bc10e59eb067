package com.tormerel.cleanup;

/**
 * After cancel, getSchedule still returns the schedule that was cancelled.
 */
public interface ScheduledCleanup extends ScheduleSource {

    /**
     * Cancels further executions of the cleanup.
     */
    void cancel();

    /**
     * @return the result of last execution or a result instance describing the scheduling of cleanup.
     */
    CleanupResult getResult();
}
