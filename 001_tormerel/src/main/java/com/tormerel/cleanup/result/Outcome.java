package com.tormerel.cleanup.result;

/**
 * Standard outcomes of a scheduling, updating, or cancelling of scheduling.
 */
public enum Outcome {
	/**
	 * A new schedule has successfully been taken into service.
	 */
	SCHEDULE_CREATED(true),
	/**
	 * A valid cleanup configuration caused the currently active schedule to be replaced.
	 */
	SCHEDULE_UPDATED(true),
	/**
	 * No change in configuration has occured, so the active schedule has not been changed.
	 */
	SCHEDULE_SKIPPED(true),
	/**
	 * The configuration could not be validated and the active schedule has been cancelled.
	 */
	SCHEDULE_FAILURE(false),
	/**
	 * An active cleanup schedule was cancelled successfully.
	 */
	CANCEL_SUCCESS(true),
	/**
	 * Nothing to cancel as no active schedule was found.
	 */
	CANCEL_SKIPPED(true),
	/**
	 * Attempted cancelling of a schedule failed.
	 */
	CANCEL_FAILURE(false);

	/**
	 * Only the two failure outcomes are unsuccessful. Skipped outcomes count as success because
	 * nothing needed changing.
	 */
	private final boolean successful;

	Outcome(boolean success) {
		this.successful = success;
	}

	public final boolean isSuccessful() {
		return successful;
	}
}
