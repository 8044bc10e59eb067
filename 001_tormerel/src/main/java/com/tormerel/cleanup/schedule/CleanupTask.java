package com.tormerel.cleanup.schedule;

import com.tormerel.cleanup.CleanupResult;
import com.tormerel.cleanup.CleanupSchedule;
import com.tormerel.cleanup.ScheduledCleanup;
import com.tormerel.cleanup.result.RecordedResult;
import com.tormerel.handler.support.SoeUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Cleanup schedule that deletes the files below the configured path with a fixed delay between runs,
 * until it is cancelled.
 */

public final class CleanupTask implements ScheduledCleanup, Runnable {
	private static final ScheduledExecutorService executor;

	static {
		// All tasks share these five threads, so at most five cleanups run at the same time.
		executor = Executors.newScheduledThreadPool(5);
	}

	private final CleanupSchedule schedule;
	private volatile CleanupResult result;
	private ScheduledFuture future;

	public CleanupTask(CleanupSchedule schedule) {
		this.schedule = schedule;
		// Reports success before the first run, so getResult is never null.
		this.result = new RecordedResult(true, 0, "cleanup instance created", System.currentTimeMillis(),
				System.currentTimeMillis());
		// With a fixed delay, each run starts the interval after the previous run ends. A zero or
		// negative interval makes this call throw IllegalArgumentException.
		this.future = executor.scheduleWithFixedDelay(this, schedule.getDelaySeconds(), schedule.getIntervalSeconds(),
				TimeUnit.SECONDS
		);
	}

	@Override
	public final CleanupSchedule getSchedule() {
		return schedule;
	}

	@Override
	public final CleanupResult getResult() {
		return result;
	}

	@Override
	public final void cancel() {
		// Passing true interrupts a run that is in progress, as well as stopping later runs.
		future.cancel(true);
	}

	/**
	 * Cleanup executed on schedule. Counts the files below the configured cleanup path and deletes them if there
	 * are any; the outcome is recorded as the latest result.
	 */
	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		boolean success = true;
		int filesDeleted = 0;
		String message = "";
		// Exceptions are caught because the executor suppresses all later runs once a run throws.
		try {
			int count = SoeUtil.countFilesRecursively(schedule.getPath());
			// Files are deleted only when counting finds at least one.
			if (count > 0) {
				filesDeleted = SoeUtil.deleteFilesRecursively(schedule.getPath());
				message = filesDeleted + " files were deleted";
			} else {
				message = "cleanup skipped bacuse no files needed to be cleaned";
			}
		} catch (Exception e) {
			success = false;
			message = e.getMessage();
		} finally {
			// The result is replaced after every run, whether it succeeded or failed.
			result = new RecordedResult(success, filesDeleted, message, start, System.currentTimeMillis());
		}
	}

	@Override
	public String toString() {
		return String.format("scheduled-cleanup at %s, %s", schedule, result);
	}
}
