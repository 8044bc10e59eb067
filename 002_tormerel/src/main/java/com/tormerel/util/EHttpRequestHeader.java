/*
 * Request headers by constant, each holding the exact field name sent on the wire.
 */
package com.tormerel.util;

public enum EHttpRequestHeader {
	REFERER("Referer"),
	CONTENT_TYPE("Content-Type");

	private final String fieldName;

	EHttpRequestHeader(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return this.fieldName;
	}
}
