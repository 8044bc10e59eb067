package com.tormerel.core.workspace.outcome;

/**
 * An outcome that carries the failure of the operation, or null when it has none.
 */
public final class ResultOutcome implements Outcome {

	private final Exception error;

	public ResultOutcome(Exception error) {
		this.error = error;
	}
}
