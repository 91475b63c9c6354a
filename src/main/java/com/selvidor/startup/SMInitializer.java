/*
 * An androidx.startup Initializer that only calls Utils.initSmSDK() and returns null, since an
 * Initializer<Void> produces no value.
 */
package com.selvidor.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.selvidor.utils.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Starts the anti-fraud device-id SDK (run by AppInitialize after privacy consent).
 */
public class SMInitializer implements Initializer<Void> {

    @NonNull
    @Override
    public Void create(@NonNull Context context) {
        Utils.initSmSDK();
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // With an empty list, no other initializer has to run before this one.
        return Collections.emptyList();
    }
}
