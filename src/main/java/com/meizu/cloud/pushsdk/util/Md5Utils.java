/*
 * Computes MD5 digests of strings and returns them as lowercase hex, two characters per byte, 32
 * in all. Each thread gets its own MessageDigest from a ThreadLocal, so concurrent callers never
 * share one instance, and digest() resets it after every use.
 */
package com.meizu.cloud.pushsdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {

    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    private static ThreadLocal<MessageDigest> digestThreadLocal = new ThreadLocal<MessageDigest>() {
        @Override
        protected MessageDigest initialValue() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("no md5 algorythm found");
            }
        }
    };

    public static String md5(String message) {
        return md5WithCharset(message, null);
    }

    public static String md5WithCharset(String message, String charset) {
        try {
            MessageDigest md = digestThreadLocal.get();
            // A null charset means the platform default encoding, so non-ASCII text can hash
            // differently on different platforms.
            if (charset == null) {
                return toHexString(md.digest(message.getBytes()));
            }
            return toHexString(md.digest(message.getBytes(charset)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            result.append(byteToHex(bytes[i], true));
        }
        return result.toString();
    }

    // highNibbleFirst = false swaps the two hex digits
    private static String byteToHex(byte b, boolean highNibbleFirst) {
        int n = b;
        // Java bytes are signed, so adding 256 maps -1 to 255, which gives d1 = 15 and d2 = 15,
        // that is "ff"; the byte 10 gives "0a".
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        if (highNibbleFirst) {
            return new StringBuilder().append(hexDigits[d1]).append(hexDigits[d2]).toString();
        }
        return new StringBuilder().append(hexDigits[d2]).append(hexDigits[d1]).toString();
    }
}
