package com.tormerel.util;

import com.tormerel.handler.IContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A request sent to an endpoint; subclasses give the body and run it.
 */
public abstract class ARequest {

	private final String endpoint;

	protected ARequest(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getEndpoint() {
		return this.endpoint;
	}

	public abstract HttpResponse process(IContext context) throws IOException;

	/**
	 * The request body, or null for none.
	 */
	public abstract byte[] getContent(IContext context) throws IOException;

	protected byte[] getResponseBytes(InputStream in) throws IOException {
		try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			stream.transferTo(out);
			return out.toByteArray();
		}
	}
}
