package com.tormerel.cleanup;

import java.nio.file.Path;

/**
 * CleanupPolicy compares schedules with equals to decide whether a resent configuration actually
 * changed.
 */
public interface CleanupSchedule {

    /**
     *
     * @return configured path for cleanup.
     */

    Path getPath();

    /**
     *
     * @return delay before first execution in seconds.
     */
    long getDelaySeconds();

    /**
     *
     * @return interval between executions in seconds.
     */
    long getIntervalSeconds();
}
