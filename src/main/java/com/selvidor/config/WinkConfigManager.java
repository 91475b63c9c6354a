/*
 * A lazily created process-wide instance fetches the configuration from the server on an io thread
 * and handles the answer on the main thread. It stores bean.data as JSON, or an empty string when
 * the server sends none. fetch throttles by the time of the last successful store, while
 * forceFetch always goes to the network. Failures only log and leave both the stored value and the
 * timestamp unchanged.
 */
package com.selvidor.config;

import android.content.Context;

import com.selvidor.bean.ab.WinkConfigBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the wink campaign configuration (text, animation, sound and the pages it shows on,
 * valid between startTime and endTime) and keeps the last one as JSON in "wink_config_cache".
 */
public class WinkConfigManager {
    private static final String TAG = "wink_config";
    private static final String PREF_NAME = "wink_config_cache";
    private static final String KEY = "wink_config";
    /**
     * Five minutes, 300000 ms.
     */
    private static final long INTERVAL = 5 * 60 * 1000L;
    private static WinkConfigManager sInstance;
    /**
     * Zero until the first success, so the first fetch after start always passes the interval
     * check. It is written only in the success callback, which runs on the main thread.
     */
    private long lastGetTimestamp;

    public static WinkConfigManager get(Context context) {
        if (sInstance == null) {
            synchronized (WinkConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new WinkConfigManager();
                }
            }
        }
        return sInstance;
    }

    public void forceFetch() {
        fetchRemoteConfig();
    }

    /** Logged-in users only, at most once in five minutes after a successful fetch. */
    public void fetch() {
        if (!ShareFileUtils.getBoolean("has_logged", false)) {
            L.d(TAG, "fetch not login ");
            return;
        }
        if (System.currentTimeMillis() - lastGetTimestamp > INTERVAL) {
            fetchRemoteConfig();
        } else {
            L.d(TAG, "fetch ignore ");
        }
    }

    private void fetchRemoteConfig() {
        DefaultRequestService.createAllRequestService()
                .getWinkConfigInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    L.d(TAG, "fetch accept " + bean.data);
                    SharedPrefUtils.setString(PREF_NAME, KEY, bean.data == null ? "" : GsonUtils.createJsonString(bean.data));
                    lastGetTimestamp = System.currentTimeMillis();
                }, e -> L.d(TAG, "fetch error " + e));
    }
}
