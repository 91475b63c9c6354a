package com.selvidor.utils;

import android.os.Handler;
import android.os.Looper;

import com.selvidor.app.TheLApp;
import com.selvidor.config.AbConfigManager;

/**
 * Session timer of a logged-in user: started when the main screen initialises, stopped at
 * logout. Every tick refreshes the remote A/B and feature configuration (AbConfigManager applies
 * its own login check and rate limit), so a session left open keeps current settings.
 */
public class RelaTimer {
    private static final long PERIOD_MS = 5 * 60 * 1000L;
    private static final RelaTimer INSTANCE = new RelaTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            L.d("RelaTimer", "tick");
            AbConfigManager.get(TheLApp.context).fetch();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public static RelaTimer getInstance() {
        return INSTANCE;
    }

    /** (Re)starts the ticks; the first comes one period from now. */
    public void init() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, PERIOD_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
