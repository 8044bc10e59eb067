package com.tormerel.comm.image;

import java.util.Locale;

/**
 * The image formats a map fragment may ask for; the file format is the file extension and the
 * ImageIO format name.
 */
public enum EImageFormat {

	PNG("png", true),
	GIF("gif", true),
	JPEG("jpg", false),
	JPG("jpg", false),
	BMP("bmp", false),
	TIFF("tif", false);

	private final String fileFormat;
	private final boolean supportingTransparency;

	EImageFormat(final String fileFormat, final boolean supportingTransparency) {
		this.fileFormat = fileFormat;
		this.supportingTransparency = supportingTransparency;
	}

	public String getFileFormat() {
		return this.fileFormat;
	}

	public boolean isSupportingTransparency() {
		return this.supportingTransparency;
	}

	/**
	 * The format of a REST format name such as "png", "jpg", "jpeg", "bmp", "tif" or "tiff" (any
	 * case).
	 */
	public static EImageFormat fromRestFormat(final String restFormat) {
		final String name = restFormat.trim().toUpperCase(Locale.ROOT);
		return "TIF".equals(name) ? TIFF : valueOf(name);
	}
}
