package com.tormerel.core.workspace.outcome;

/**
 * The outcome of a workspace operation.
 */
public interface Outcome {
}
