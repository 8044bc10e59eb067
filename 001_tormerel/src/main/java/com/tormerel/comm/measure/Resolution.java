package com.tormerel.comm.measure;

/**
 * An output resolution in dots per inch; 96 when none is given.
 */
public class Resolution {

	public static final double DEFAULT_DPI = 96;

	private final double dpi;

	public Resolution(final Double dpi) {
		this.dpi = dpi == null ? DEFAULT_DPI : dpi;
	}

	public double getDPI() {
		return this.dpi;
	}
}
