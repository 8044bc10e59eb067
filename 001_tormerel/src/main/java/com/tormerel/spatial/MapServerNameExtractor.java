/*
 * Pulls a map service name out of a text such as a path, keeping the part between arcgisinput and
 * .MapServer.
 */
package com.tormerel.spatial;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MapServerNameExtractor {

    private static final Pattern MAP_SERVER_PATTERN = Pattern.compile(".*arcgisinput\\\\(.*?)\\.MapServer.*?");

    public static String extractMapServiceName(String str) {
        Matcher matcher = MAP_SERVER_PATTERN.matcher(str);
        // The greedy prefix picks the last 'arcgisinput\'. For example,
        // 'a\arcgisinput\Maps\Roads.MapServer' yields 'Maps/Roads', and no match gives null.
        if (matcher.find()) {
            return matcher.group(1).replace("\\", "/");
        }
        return null;
    }
}
