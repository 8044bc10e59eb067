package com.tormerel.util;

/**
 * Marks an exception as handled on purpose where the code goes on without it.
 */
public final class SoeSonarSootherUtil {

	private SoeSonarSootherUtil() {
	}

	public static void forgetException(Throwable throwable) {
		// deliberately nothing: the caller has decided to go on without the exception
	}
}
