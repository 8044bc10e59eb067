package com.tormerel.handler.support;

/**
 * The width and height of a grid cell, in map units.
 */
public final class CellSize {

	private final double width;
	private final double height;

	public CellSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
