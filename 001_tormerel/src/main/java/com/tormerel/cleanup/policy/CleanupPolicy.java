package com.tormerel.cleanup.policy;

import com.tormerel.cleanup.CleanupSchedule;
import com.tormerel.cleanup.PathResolution;
import com.tormerel.cleanup.ScheduleSource;
import com.tormerel.cleanup.ScheduledCleanup;
import com.tormerel.cleanup.schedule.CellGrid;
import com.tormerel.cleanup.schedule.CleanupTask;
import com.tormerel.cleanup.result.Outcome;
import com.tormerel.comm.beans.ssc.Type_Cleanup;
import com.tormerel.comm.beans.ssc.Type_Cleanup_Status;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class CleanupPolicy implements ScheduleSource {

	/**
	 * Both policies are shared instances, so each holds at most one active schedule for all
	 * callers.
	 */
	public static final CleanupPolicy sharePolicy = new ShareResolver();
	public static final CleanupPolicy serverPolicy = new OutputDirResolver();

	private ScheduledCleanup scheduled;

	/**
	 * Creates and starts a schedule from a cleanup configuration if its path is valid, or replaces it if the
	 * configuration has changed. A cancel configuration cancels the active schedule, as does an invalid path.
	 *
	 * @param configuration SOE cleanup configuration
	 * @param context service objects for validation
	 */
	public final Type_Cleanup_Status schedule(Type_Cleanup configuration, ISoeContext context) {
		// A cancel configuration returns here, before any path is resolved.
		if (configuration.isCancel()) {
			return cancel(context);
		}
		PathResolution resolution = this.createResolution(configuration, context);
		if (resolution.isValid()) {
			CleanupSchedule schedule = CellGrid.createSchedule(configuration.getConfiguration_Id(),
					configuration.getStart_Millis(),
					configuration.getInterval_Hours(),
					resolution.getPath());
			if (scheduled == null) {
				scheduled = new CleanupTask(schedule);
				return SoeUtil.createCleanupStatusWithLog(Outcome.SCHEDULE_CREATED, scheduled, context);
			} else if (!scheduled.getSchedule().equals(schedule)) {
				// Keep a reference before cancelling, because cancel() sets scheduled to null and
				// the old value is needed for the message.
				ScheduledCleanup previous = scheduled;
				Type_Cleanup_Status cancelStatus = cancel(context);
				if (scheduled != null) {
					// the active task could not be cancelled: it stays active and is not replaced
					return cancelStatus;
				}
				scheduled = new CleanupTask(schedule);
				return SoeUtil.createCleanupStatus(Outcome.SCHEDULE_UPDATED,
						String.format("%s -> %s", previous, scheduled), context);
			}
			// The schedule is equal to the active one, so the running task and its timing are left
			// untouched.
			return SoeUtil.createCleanupStatus(Outcome.SCHEDULE_SKIPPED,
					String.format("already scheduled - %s", scheduled), context);
		}
		// An invalid path also stops any active schedule, so cleanup never keeps running on a
		// stale path.
		this.cancel(context);
		return SoeUtil.createCleanupStatus(Outcome.SCHEDULE_FAILURE, resolution.getError(), context);
	}

	/**
	 *
	 * @return active cleanup schedule or null when missing or invalid.
	 */
	@Override
	public final CleanupSchedule getSchedule() {
		return scheduled == null ? null : scheduled.getSchedule();
	}

	private Type_Cleanup_Status cancel(ISoeContext context) {
		if (scheduled != null) {
			try {
				// If this throws, scheduled stays set, so the schedule is still reported as active
				// and is not replaced.
				scheduled.cancel();
				ScheduledCleanup cancelled = scheduled;
				// a cancelled schedule must neither be reported as active nor block rescheduling
				scheduled = null;
				return SoeUtil.createCleanupStatusWithLog(Outcome.CANCEL_SUCCESS, cancelled, context);
			} catch (Exception e) {
				return SoeUtil.createCleanupStatus(Outcome.CANCEL_FAILURE, e.getMessage(), context);
			}
		}
		return SoeUtil.createCleanupStatus(Outcome.CANCEL_SKIPPED, "nothing to cancel", context);
	}

	/**
	 * Subclasses decide where the path comes from. Any resolution they return is acted on by
	 * schedule().
	 */
	public abstract PathResolution createResolution(Type_Cleanup configuration, ISoeContext context);

	protected static PathResolution resolvePath(String pathString) {
		try {
			// A null string is reported as invalid rather than passed to Paths.get.
			if (pathString == null) {
				return new InvalidResolution("empty pathString provided");
			}
			// Paths.get throws InvalidPathException for malformed strings, which is caught below.
			Path path = Paths.get(pathString);
			if (path != null) {
				// The path is only accepted if the cleanup can both read and delete below it.
				if (SoeUtil.isReadableAndWritable(path)) {
					return new ValidResolution(path);
				}
				return new InvalidResolution("path not accessible: " + path.toString());
			}
			return new InvalidResolution("path resolved to null: " + pathString);
		} catch (InvalidPathException e) {
			return new InvalidResolution("invalid path: " + pathString);
		}
	}
}
