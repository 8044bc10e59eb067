package com.tormerel.cleanup.schedule;

import com.tormerel.cleanup.CleanupSchedule;
import com.tormerel.comm.geometry.coordinate.ICoordinate;
import com.tormerel.handler.support.CellSize;

import java.nio.file.Path;

public class CellGrid {

	public static CleanupSchedule createSchedule(long configurationId, long startMillis, int intervalHours,
			Path path) {
		// Integer division truncates. Example: a start 90500 ms ahead gives a delay of 90 s. A
		// start in the past gives a negative delay, which the executor runs at once.
		long delaySeconds = (startMillis - System.currentTimeMillis()) / 1000L;
		// The long literal makes the multiplication use long arithmetic. Example: 24 h gives 86400
		// s.
		return new ScheduleImpl(path, configurationId, startMillis, delaySeconds, intervalHours * 3600L);
	}

	private final CellSize cellSizes;
	private final ICoordinate origin;

	public CellGrid(ICoordinate origin, CellSize cellSizes) {
		this.cellSizes = cellSizes;
		this.origin = origin;
	}

	/**
	 *
	 * @param x the x coordinate of the location.
	 * @return the column
	 */
	public int columnOf(double x) {
		// Columns grow rightwards from the origin. Example: origin x 100, width 10, x 125 gives
		// floor(2.5), which is column 2.
		return (int) Math.floor((x - origin.getX()) / cellSizes.getWidth());
	}

	/**
	 *
	 * @param y the y coordinate of the location.
	 * @return the row
	 */
	public int rowOf(double y) {
		// Rows grow downwards from the origin. Example: origin y 200, height 10, y 175 gives row
		// 2.
		return (int) Math.floor((origin.getY() - y) / cellSizes.getHeight());
	}

	/**
	 *
	 * @param column cell column
	 * @return the grid cells x coordinate at the cell center
	 */
	public double centerX(int column) {
		// Inverse of columnOf at the cell center. Example: column 2, origin 100, width 10 gives
		// 125.
		return origin.getX() +
				(column + 0.5) * cellSizes.getWidth();
	}

	/**
	 *
	 * @param row cell row
	 * @return the grid cells y coordinate at the cell center
	 */
	public double centerY(int row) {
		// Inverse of rowOf. Example: row 2, origin 200, height 10 gives 175.
		return origin.getY() -
				(row + 0.5) * cellSizes.getHeight();
	}

	/**
	 *
	 * @param column cell column
	 * @return the cells minimum x coordinate
	 */
	public double minX(int column) {
		// Example: column 2 spans from 120 to 130.
		return centerX(column) - cellSizes.getWidth() / 2.0;
	}

	/**
	 *
	 * @param column cell column
	 * @return the cells maximum x coordinate
	 */
	public double maxX(int column) {
		return centerX(column) + cellSizes.getWidth() / 2.0;
	}

	/**
	 *
	 * @param row cell row
	 * @return the cells minimum y coordinate
	 */
	public double minY(int row) {
		return centerY(row) - cellSizes.getHeight() / 2.0;
	}

	/**
	 *
	 * @param row cell row
	 * @return the cells maximum y coordinate
	 */
	public double maxY(int row) {
		return centerY(row) + cellSizes.getHeight() / 2.0;
	}

}
