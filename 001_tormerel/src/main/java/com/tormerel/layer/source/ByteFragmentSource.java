package com.tormerel.layer.source;

import com.tormerel.content.ContentSource;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;

/**
 * Encapsulates upload data and defines supported formats.
 * 
 *
 */
public class ByteFragmentSource implements ContentSource {

	/**
	 * Construct a new fragment.
	 * @param data content.
	 */
	public ByteFragmentSource(byte[] data) {
		// The array is kept as given, not copied, so later changes by the caller show up in every
		// stream.
		this.data = data;
	}
	
	@Override
	public String getName() {
		return null;
	}

	/**
	 * @return a new input stream.
	 */
	@Override
	public InputStream openStream() {
		// Each call returns a fresh stream starting at offset 0, so the content can be read any
		// number of times.
		return new ByteArrayInputStream(data);
	}
	
	/**
	 * Writes the content of this fragment to a file.
	 * @param path folder.
	 * @param fileName name.
	 */
	public File writeToFile(Path path, String fileName, ISoeContext soeContext) {
		return SoeUtil.writeResource(path, fileName, data, soeContext);
	}
	
	private final byte[] data;
}
