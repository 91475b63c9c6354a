/*
 * Logs an analytics event named keyV, with an empty parameter bundle, through Firebase Analytics
 * for the given context.
 */
package com.selvidor.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseUtils {

    public static void uploadGoogle(String keyV, Context context) {

        if ("com.selvidor".equals("com.selvidor.global")) {
            return;
        }

        Bundle params = new Bundle();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(keyV, params);
    }
}
