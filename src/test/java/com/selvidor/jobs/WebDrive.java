package com.selvidor.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvidor.app.AppInitialize;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.StubServer;

import io.flutter.embedding.engine.FlutterEngineCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Helpers of the web, moments, messages and live job tests. */
final class WebDrive {
    private WebDrive() {
    }

    /**
     * The app inits once per process (AppInitialize, its Flutter engine); the tests of a class share one
     * JVM, so after each test these are dropped and the next test's Application starts as a new process.
     */
    static void freshEngine() throws Exception {
        FlutterEngineCache.getInstance().clear();
        Field f = AppInitialize.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Another signed-in user on the server stand-in, with a name. */
    static Account other(String name) {
        Account a = Accounts.create("86", "1392" + (1000000 + (int) (Math.random() * 8999999)));
        a.nickName = name;
        Accounts.signIn(a);
        return a;
    }

    /** What another user's app does on the server: a form POST with the user's key; the answer's text. */
    static String post(Account as, String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder("key=" + as.key());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append('&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path.substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(bytes);
        }
        return bytes.toString("UTF-8");
    }

    /** The visible text view showing exactly `text`, or null. */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Clicks the view or its nearest clickable parent, as a finger on it would. */
    static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Drive.settle();
    }
}
