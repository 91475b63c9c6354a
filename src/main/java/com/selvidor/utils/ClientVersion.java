/*
 * Turns a "major.minor.patch" version name into one number string, major*10000 + minor*100 +
 * patch; " 3.12.5 " trims to "31205". Null or non-matching text, an unparsable major, and results
 * above Integer.MAX_VALUE all give "0".
 */
package com.selvidor.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ClientVersion {
    final private static Pattern VERSION_NAME = Pattern.compile("([0-9]+)\\.([0-9]{1,2})\\.([0-9]{1,2})");
    private ClientVersion() {
    }
    public static String fromVersionName(String versionName) {
        if (versionName == null) {
            return "0";
        }
        Matcher matcher = VERSION_NAME.matcher(versionName.trim());
        if (!matcher.matches()) {
            return "0";
        }
        try {
            // Minor and patch have at most two digits, so each stays below 100 and cannot spill
            // into the next field.
            long version = Integer.parseInt(matcher.group(1)) * 10000L +
                    Integer.parseInt(matcher.group(2)) * 100L +
                    Integer.parseInt(matcher.group(3));
            if (version > Integer.MAX_VALUE) {
                return "0";
            }
            return Long.toString(version);

        } catch (NumberFormatException ignored) {
            return "0";
        }
    }
}
