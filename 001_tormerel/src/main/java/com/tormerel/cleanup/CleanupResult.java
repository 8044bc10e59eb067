package com.tormerel.cleanup;

public interface CleanupResult {
    /**
     * A false value means getMessage holds the error description instead of a result summary.
     */
    boolean isSuccess();

    /**
     * @return logged message about last executed cleanup run
     */
    String getMessage();

    /**
     * @return timestamp in milliseconds when the cleanup run started
     */
    long getTimestamp();
}
