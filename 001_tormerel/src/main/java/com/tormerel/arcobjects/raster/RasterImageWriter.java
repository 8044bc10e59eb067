/*
 * Copies an encoded image stream into a new file in the raster source's directory and keeps the
 * resulting path, so its full path and file name can be read after the write.
 */
package com.tormerel.arcobjects.raster;

import com.tormerel.comm.image.EImageFormat;
import com.tormerel.content.ContentSource;
import com.tormerel.handler.ISoeContext;
import com.tormerel.layer.data.RasterSource;
import com.tormerel.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Writes an encoded image into the raster source's directory under a new unique name.
 */
public class RasterImageWriter {

	private final RasterSource source;
	private final ContentSource content;
	private final EImageFormat format;
	private Path path;

	public RasterImageWriter(final RasterSource source, final ContentSource content, final EImageFormat format) {
		this.source = source;
		this.content = content;
		this.format = format;
	}

	public Path write(final ISoeContext ctx) throws IOException {
		// The file name is a fresh UID, a dot and the format's file format, so each write gets its
		// own file. Files.copy is called without REPLACE_EXISTING and would throw if the name were
		// already taken.
		final Path image = Paths.get(this.source.getDirectory())
				.resolve(StringUtil.createUID() + "." + this.format.getFileFormat());
		// Creates the directory and any missing parents first, because Files.copy fails when the
		// target's parent is absent.
		Files.createDirectories(image.getParent());
		try (InputStream in = this.content.openStream()) {
			Files.copy(in, image);
		}
		this.path = image;
		return image;
	}

	/**
	 * getPath and getFileName both need write to have succeeded first; until then path is null and
	 * they throw NullPointerException.
	 */
	public String getPath() {
		return this.path.toString();
	}

	public String getFileName() {
		return this.path.getFileName().toString();
	}
}
