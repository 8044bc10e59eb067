package com.tormerel.security.codec.text;

/**
 * A decoded value, or the value as it came together with the reason it could not be decoded.
 */
public final class SanitizeResult {

	private final String value;
	private final String errorMessage;

	SanitizeResult(String value, String errorMessage) {
		this.value = value;
		this.errorMessage = errorMessage;
	}

	public String getValue() {
		return value;
	}

	public boolean hasError() {
		return errorMessage != null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
