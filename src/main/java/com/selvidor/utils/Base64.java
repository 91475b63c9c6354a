package com.selvidor.utils;

/**
 * Base64 (RFC 4648) text codec of the app; decode skips line breaks and other non-alphabet
 * characters, so MIME-wrapped text reads too.
 */
public class Base64 {

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
