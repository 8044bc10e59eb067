package com.tormerel.content;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;

/**
 * The content of one entry of a data reference: a file or bytes held in memory.
 */
public interface ContentSource {

	InputStream openStream() throws IOException;

	/**
	 * @return the absolute path of the file behind the content, or null when it is not a file.
	 */
	default String getAbsolutePath() {
		return null;
	}

	/**
	 * @return the file name of the content, or null when it is not a file.
	 */
	default String getName() {
		String path = getAbsolutePath();
		return path == null ? null : Paths.get(path).getFileName().toString();
	}
}
