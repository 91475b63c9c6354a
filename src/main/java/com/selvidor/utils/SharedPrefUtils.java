/*
 * Wraps private SharedPreferences files, chosen per call by fileName and opened through the
 * context in TheLApp. Only strings pass through AESEncryptor with its SEED; ints, longs and
 * booleans are stored as given. Every write uses apply(), so the value is visible in memory at
 * once and reaches disk later.
 */
package com.selvidor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvidor.app.TheLApp;

/**
 * Reads and writes the app's secondary preference files, each named by the caller. Strings are
 * stored AES-encrypted like ShareFileUtils does; a value that does not decrypt is returned as it
 * was stored.
 */
public class SharedPrefUtils {

    private static SharedPreferences pref(String fileName) {
        return TheLApp.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String fileName, String key, String def) {
        // A missing key returns def as is; without this check, def would be passed to decrypt.
        if (!pref(fileName).contains(key)) {
            return def;
        }
        String value = getStringWithoutEncrypt(fileName, key, def);
        try {
            return AESEncryptor.decrypt(AESEncryptor.SEED, value);
        } catch (Exception e) {
            return value;
        }
    }

    public static String getStringWithoutEncrypt(String fileName, String key, String def) {
        // Reading a key that holds a non-string value throws ClassCastException, and def is
        // returned instead.
        try {
            return pref(fileName).getString(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static void setString(String fileName, String key, String value) {
        String stored = value;
        try {
            stored = AESEncryptor.encrypt(AESEncryptor.SEED, value);
        } catch (Exception e) {
            // kept plain; getString returns it unchanged
        }
        pref(fileName).edit().putString(key, stored).apply();
    }

    public static int getInt(String fileName, String key, int def) {
        // Unlike the string reader, a key holding another type makes getInt throw
        // ClassCastException to the caller.
        return pref(fileName).getInt(key, def);
    }

    public static void setInt(String fileName, String key, int value) {
        pref(fileName).edit().putInt(key, value).apply();
    }

    public static long getLong(String fileName, String key, long def) {
        return pref(fileName).getLong(key, def);
    }

    public static void setLong(String fileName, String key, long value) {
        pref(fileName).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String fileName, String key, boolean def) {
        return pref(fileName).getBoolean(key, def);
    }

    public static void setBoolean(String fileName, String key, boolean value) {
        pref(fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * Empties only the named file; other preference files are untouched.
     */
    public static void clearData(String fileName) {
        pref(fileName).edit().clear().apply();
    }
}
