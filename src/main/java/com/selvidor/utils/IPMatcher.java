/*
 * Pulls dotted IPv4 addresses out of free text with one precompiled pattern.
 */
package com.selvidor.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPMatcher {
    /**
     * Accepts 0 to 255 with no leading zeros, so "256" and "01" never match as an octet.
     */
    private static final String OCTET = "(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    /**
     * The lookarounds reject matches inside longer dotted runs, so "1.2.3.4.5" yields nothing.
     */
    private static final Pattern IPV4 = Pattern.compile("(?<![\\d.])" + OCTET + "(?:\\." + OCTET + "){3}(?![\\d.])");

    /** Every IPv4 address in text, in order, e.g. "/10.0.0.2:8888" gives [10.0.0.2]. */
    public static List<String> findIPv4Addresses(String text) {
        List<String> result = new ArrayList<>();
        if (text != null) {
            Matcher m = IPV4.matcher(text);
            while (m.find()) {
                result.add(m.group());
            }
        }
        return result;
    }
}
