package com.tormerel.security.codec.text;

/**
 * Logged when a value could not be decoded and was used as it came.
 */
public class SanitizeWarning extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SanitizeWarning(SanitizeWarningCode code, String message) {
		super(code + ": " + message);
	}
}
