package com.tormerel.cleanup.result;

import com.tormerel.cleanup.CleanupResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Immutable result of a cleanup execution or failure.
 */
public final class RecordedResult implements CleanupResult {
	/**
	 * Fields are final, so a recorded result never changes; CleanupTask replaces whole instances
	 * instead.
	 */
	private final boolean success;
	private final String message;
	private final long timestamp;

	/**
	 * Create a result of a cleanup execution.
	 * @param success true if no errors occurred.
	 * @param filesDeleted number of files deleted.
	 * @param message result message or error description.
	 * @param start execution start timestamp.
	 * @param end execution end timestamp.
	 */
	public RecordedResult(boolean success, int filesDeleted, String message, long start, long end) {
		this.success = success;
		this.message = message;
		// The start time, not the end, is stored, matching getTimestamp's contract.
		this.timestamp = start;
	}

	@Override
	public final boolean isSuccess() {
		return success;
	}

	@Override
	public final String getMessage() {
		return message;
	}

	@Override
	public final long getTimestamp() {
		return timestamp;
	}

	@Override
	public final String toString() {
		return String.format("%s with %s at %s",
				message,
				(success ? "success" : "failure"),
				new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(timestamp))
		);
	}
}
