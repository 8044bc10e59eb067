package com.tormerel.cleanup;

import java.nio.file.Path;

/**
 * When invalid, getPath is null and getError carries the reason. When valid, getPath is set and
 * getError is null.
 */
public interface PathResolution {

    /**
     *
     * @return true if a valid and accessible path could be resolved.
     */
    boolean isValid();

    /**
     *
     * @return error message describing the cause of failure.
     */
    String getError();

    /**
     *
     * @return the resolved path for cleanup if isValid() is true
     */
    Path getPath();
}
