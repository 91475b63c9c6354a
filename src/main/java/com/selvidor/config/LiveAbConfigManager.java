/*
 * Fetches the app.live A/B configuration on its own, keeps it in the live_ab_config_cache
 * preferences file and serves string, integer and object reads from that cache. A call to fetch
 * skips the request when the last successful save is under 5 minutes old, while forceFetch always
 * sends it; neither checks login. The network call runs on an io thread and its callbacks on the
 * main thread, where the cache and lastGetTimestamp are updated.
 */
package com.selvidor.config;

import android.content.Context;
import android.text.TextUtils;

import com.selvidor.bean.AbConfigBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;

public class LiveAbConfigManager {
    private static LiveAbConfigManager sInstance;
    private Context context;
    private String prefName = "live_ab_config_cache";
    /**
     * Zero until a response with data is saved, so the first fetch always goes out; failed or
     * empty responses leave it unchanged, so the next fetch retries.
     */
    private long lastGetTimestamp;
    private static final String TAG = "live_ab_config";

    public static LiveAbConfigManager get(Context context) {
        if (sInstance == null) {
            synchronized (LiveAbConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveAbConfigManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private LiveAbConfigManager(Context context) {
        this.context = context;
    }

    public void forceFetch() {
        fetchRemoteConfig();
    }

    public void fetch() {
        final long interval = 5 * 60 * 1000L;
        // With a save at t, calls before t + 5 min only log, and the first call after that fetches
        // again.
        if (((System.currentTimeMillis() - lastGetTimestamp) > interval)) {
            fetchRemoteConfig();
        } else {
            L.d(TAG, "fetch ignore ");
        }
    }

    private void fetchRemoteConfig() {
        DefaultRequestService.createAllRequestService()
                .getAbConfigInfo("app.live")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AbConfigBean>() {
                    @Override
                    public void accept(AbConfigBean bean) throws Exception {
                        L.d(TAG, "fetch accept " + bean.data);
                        if (bean.data == null) {
                            return;
                        }

                        saveCache(bean.data);

                        lastGetTimestamp = System.currentTimeMillis();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        L.d(TAG, "fetch error " + e);
                    }
                });
    }

    /**
     * Overwrites existing keys and keeps keys missing from the response. Every non-null value is
     * stored through toString, so getObject can parse only values whose toString form is valid JSON.
     */
    private void saveCache(HashMap<String, Object> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object raw = map.get(key);
            if (raw == null) {
                continue;
            }
            String value = raw.toString();
            SharedPrefUtils.setString(prefName, key, value);
        }
        L.d(TAG, "saveCache map:" + map);
    }

    /**
     * Null for an absent or empty value; otherwise Gson parses the stored string into cls.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String value = getValue(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return GsonUtils.getObject(value, cls);
    }

    public String getValue(String key, String defValue) {
        return SharedPrefUtils.getString(prefName, key, defValue);
    }

    /**
     * Strict integer parse; missing keys and text like 1.5 return defValue.
     */
    public int getIntValue(String key, int defValue) {
        String ret = SharedPrefUtils.getString(prefName, key, null);
        if (ret == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(ret);
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

}
