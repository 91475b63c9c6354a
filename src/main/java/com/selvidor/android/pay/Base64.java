package com.selvidor.android.pay;

/**
 * Base64 for payment signing (keys in, signatures out); the app's codec does the work.
 */
public final class Base64 {

    public static byte[] decode(String text) {
        return com.selvidor.utils.Base64.decode(text);
    }

    public static String encode(byte[] data) {
        return com.selvidor.utils.Base64.encode(data);
    }
}
