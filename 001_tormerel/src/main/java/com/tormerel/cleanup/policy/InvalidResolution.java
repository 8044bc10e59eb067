/*
 * Failed path resolution that carries only an error message, which CleanupPolicy.schedule returns
 * as a SCHEDULE_FAILURE status after cancelling any active schedule.
 */
package com.tormerel.cleanup.policy;

import com.tormerel.cleanup.PathResolution;

import java.nio.file.Path;

public final class InvalidResolution implements PathResolution {

    private final String message;

    public InvalidResolution(String message) {
        this.message = message;
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final Path getPath() {
        return null;
    }

    @Override
    public final String getError() {
        return this.message;
    }

}
