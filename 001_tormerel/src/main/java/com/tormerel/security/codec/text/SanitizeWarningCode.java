/*
 * Lists the codes a SanitizeWarning puts before its message.
 */
package com.tormerel.security.codec.text;

public enum SanitizeWarningCode {
	GENERIC_ERROR
}
