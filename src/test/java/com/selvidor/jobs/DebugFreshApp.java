package com.selvidor.jobs;

import com.selvidor.app.AppInitialize;

import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The signed-in start as a new process makes it: Robolectric keeps static state between the tests
 * of a class, so the app's once-per-process set-up (AppInitialize, the cached Flutter engine and
 * its plugins) is cleared here and runs again with this test's Application.
 */
public class DebugFreshApp extends Drive.SignedInApp {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field f = AppInitialize.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FlutterEngineCache.getInstance().clear();
        super.onCreate();
    }
}
