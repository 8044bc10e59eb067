package com.tormerel.cleanup.schedule;

import com.tormerel.cleanup.CleanupSchedule;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A cleanup schedule containing all the relevant values validated from the cleanup service configuration.
 */
final class ScheduleImpl implements CleanupSchedule {

	/**
	 * Configured cleanup path that has been validated to be accessible before creation of the instance.
	 */
	private final Path path;

	/**
	 * Used for verifying equality of schedules between configuration updates.
	 */
	private final long configurationId;

	/**
	 * Start time of the schedulers runs. Delay between start time and creation time is used as the initial delay.
	 */
	private final long startMillis;

	/**
	 * Initial delay and number of seconds between the end of one cleanup run and the start of the next.
	 */
	private final long delaySeconds, intervalSeconds;

	/**
	 * Create new schedule based on values validated from a SOE service configuration.
	 *
	 * @param path                   configured cleanup path for which accessibility has been verified.
	 * @param configurationId        the configuration's id.
	 * @param startMillis            milliseconds since 01.01.1970 when the configured task is to be scheduled.
	 * @param delaySeconds           seconds until the first run.
	 * @param intervalSeconds        seconds between runs.
	 */
	ScheduleImpl(Path path, long configurationId, long startMillis, long delaySeconds, long intervalSeconds) {
		this.path = path;
		this.configurationId = configurationId;
		this.startMillis = startMillis;
		this.delaySeconds = delaySeconds;
		this.intervalSeconds = intervalSeconds;
	}

	@Override
	public final Path getPath() {
		return this.path;
	}

	@Override
	public final long getDelaySeconds() {
		return this.delaySeconds;
	}

	@Override
	public final long getIntervalSeconds() {
		return this.intervalSeconds;
	}

	@Override
	public final int hashCode() {
		// Uses only fields that equals also compares, so equal schedules always share a hash.
		return new Long(configurationId).hashCode() + path.hashCode();
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) return true;
		// delaySeconds is left out of the comparison because it depends on the creation time.
		// Resending an unchanged configuration therefore still compares equal.
		if (object == null || getClass() != object.getClass()) return false;
		ScheduleImpl other = (ScheduleImpl) object;
		return configurationId == other.configurationId &&
				startMillis == other.startMillis &&
				intervalSeconds == other.intervalSeconds &&
				path.equals(other.path);
	}

	@Override
	public final String toString() {
		// Example: an interval of 86400 s prints as every 24h.
		return String.format("%s at %s every %sh",
				path, new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(startMillis)), intervalSeconds / 3600);
	}
}
