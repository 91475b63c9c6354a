package com.selvidor.app;

import android.content.Context;

import com.selvidor.stub.server.StubServer;

/**
 * The app's own Application, with the environment setting pointed at the TEST hosts (this
 * machine, where the API server stand-in listens) before the app reads it.
 */
public class TestRelaApplication extends RelaApplication {
    @Override
    protected void attachBaseContext(Context base) {
        base.getSharedPreferences("sp_env", Context.MODE_PRIVATE).edit()
                .putString("key_env", "TEST").putBoolean("key_env_override_enabled", true).commit();
        StubServer.start();
        super.attachBaseContext(base);
    }
}
