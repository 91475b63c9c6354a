package com.selvidor.jobs;

import android.content.Context;

import com.selvidor.app.AppForeground;
import com.selvidor.app.AppInitialize;
import com.selvidor.app.EnvConfig;
import com.selvidor.config.AbConfigManager;

import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The signed-in start as a new process makes it: Robolectric keeps static state between the tests
 * of a class, so the app's once-per-process singletons that hold the Application (AppInitialize,
 * AppForeground, EnvConfig, AbConfigManager, the cached Flutter engine and its plugins) are
 * cleared here and made again with this test's Application.
 */
public class DebugFreshApp extends Drive.SignedInApp {
    @Override
    protected void attachBaseContext(Context base) {
        for (Class<?> once : new Class<?>[]{AppInitialize.class, AppForeground.class, EnvConfig.class, AbConfigManager.class}) {
            try {
                java.lang.reflect.Field f = once.getDeclaredField("sInstance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        FlutterEngineCache.getInstance().clear();
        super.attachBaseContext(base);
    }
}
