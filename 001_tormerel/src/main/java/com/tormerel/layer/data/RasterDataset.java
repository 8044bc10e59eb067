package com.tormerel.layer.data;

import com.tormerel.arcobjects.raster.RasterImageWriter;
import com.tormerel.comm.beans.esri.Type_Point;
import com.tormerel.comm.image.EImageFormat;
import com.tormerel.content.ContentSource;
import com.tormerel.handler.ISoeContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * A raster image written into the raster source's directory with a world file, so that a raster
 * layer opens it georeferenced: square pixels of the resolution, origin the upper-left corner.
 */
public class RasterDataset {

	private final RasterSource source;
	private final ContentSource content;
	private final EImageFormat format;
	private final double resolution;
	private final Type_Point origin;
	private String filePath;

	public RasterDataset(final RasterSource source, final ContentSource content, final EImageFormat format,
			final double resolution, final Type_Point origin, final ISoeContext ctx) {
		this.source = source;
		this.content = content;
		this.format = format;
		this.resolution = resolution;
		this.origin = origin;
	}

	/** Writes the image under a unique name and its world file (e.g. .pgw for .png). */
	public void initialize(final ISoeContext ctx) throws IOException {
		final String extension = this.format.getFileFormat();
		final Path image = new RasterImageWriter(this.source, this.content, this.format).write(ctx);
		final String fileName = image.getFileName().toString();
		final String baseName = fileName.substring(0, fileName.length() - extension.length() - 1);
		final String worldExtension = "" + extension.charAt(0) + extension.charAt(extension.length() - 1) + "w";
		Files.write(image.resolveSibling(baseName + "." + worldExtension), Arrays.asList(
				String.valueOf(this.resolution), "0.0", "0.0", String.valueOf(-this.resolution),
				String.valueOf(this.origin.getX() + this.resolution / 2),
				String.valueOf(this.origin.getY() - this.resolution / 2)));
		this.filePath = image.toString();
	}

	public String getFilePath() {
		return this.filePath;
	}
}
