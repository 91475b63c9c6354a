package com.selvidor.utils;

/**
 * Base64 as a char array, over the app's Base64 codec.
 */
public class Base64Coder {

    public static char[] encode(byte[] data) {
        return Base64.encode(data).toCharArray();
    }
}
