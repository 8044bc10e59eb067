package com.tormerel.cleanup;

/**
 * Null means nothing is scheduled, for example after a cancel.
 */
public interface ScheduleSource {
    /**
     *
     * @return active cleanup schedule or null.
     */
    CleanupSchedule getSchedule();
}
