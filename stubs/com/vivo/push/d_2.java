// Stand-in for the vivo push SDK's command parameter bundle (obfuscated name com.vivo.push.d_2), backed by a Bundle.
package com.vivo.push;

import android.os.Bundle;

import java.util.ArrayList;

public final class d_2 {
    private final Bundle a = new Bundle();

    public final void a(String key, String value) {
        a.putString(key, value);
    }

    public final void a(String key, int value) {
        a.putInt(key, value);
    }

    public final void a(String key, long value) {
        a.putLong(key, value);
    }

    public final void a(String key, boolean value) {
        a.putBoolean(key, value);
    }

    public final void a(String key, ArrayList<String> value) {
        a.putStringArrayList(key, value);
    }

    public final String a(String key) {
        return a.getString(key);
    }

    public final int b(String key, int def) {
        return a.getInt(key, def);
    }

    public final long b(String key, long def) {
        return a.getLong(key, def);
    }

    public final ArrayList<String> c(String key) {
        return a.getStringArrayList(key);
    }

    public final boolean e(String key) {
        return a.getBoolean(key, false);
    }
}
