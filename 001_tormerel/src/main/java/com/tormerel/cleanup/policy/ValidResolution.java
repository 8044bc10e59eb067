/*
 * Successful path resolution holding the accessible path that CleanupPolicy.schedule places into a
 * new cleanup schedule; its error is always null.
 */
package com.tormerel.cleanup.policy;

import com.tormerel.cleanup.PathResolution;

import java.nio.file.Path;

public final class ValidResolution implements PathResolution {
    private final Path path;

    public ValidResolution(Path path) {
        this.path = path;
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final Path getPath() {
        return this.path;
    }

    @Override
    public final String getError() {
        return null;
    }
}
