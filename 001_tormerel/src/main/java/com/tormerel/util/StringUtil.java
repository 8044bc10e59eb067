package com.tormerel.util;

import java.util.Locale;
import java.util.UUID;

/**
 * Text helpers independent of the platform's locale.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Formats with Locale.ROOT, so numbers always use a dot, whatever the default locale. */
    public static String getMessage(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /** A new unique id (a random UUID), usable in file names. */
    public static String createUID() {
        return UUID.randomUUID().toString();
    }
}
