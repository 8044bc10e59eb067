package com.tormerel.util;

/**
 * The body of an answered request.
 */
public class HttpResponse {

	private final byte[] content;

	public HttpResponse(byte[] content) {
		this.content = content;
	}

	public byte[] getContent() {
		return this.content;
	}
}
