/*
 * Fetches the client A/B configuration map from the server, caches each entry as a string in the
 * shared preferences file thel_abconfig_cache, and serves typed reads from that cache. Calls to
 * fetch or forceFetch send this request and also call LiveConfigManager, LiveAbConfigManager and
 * WinkConfigManager. A response with data is saved, sent to RfSBridgePlugin as sync.abconfig,
 * followed by a web cache preload, and recorded in lastGetTimestamp. Readers never touch the
 * network: they return what the last save wrote, or their default. Flag helpers and
 * getFeishuWebhook interpret particular cached keys.
 */
package com.selvidor.config;

import android.content.Context;
import android.text.TextUtils;

import com.selvidor.app.TheLApp;
import com.selvidor.bean.AbConfigBean;
import com.selvidor.crash.LiveCrashTracker;
import com.selvidor.modules.web.WebCacheManager;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.JsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.rela.rf_s_bridge.RfSBridgePlugin;

import org.json.JSONObject;

/**
 * Process-wide singleton whose only mutable state is lastGetTimestamp, written in the success
 * callback on the Android main thread.
 */
public class AbConfigManager {
    private static AbConfigManager sInstance;
    private Context context;
    private String prefName = "thel_abconfig_cache";
    /**
     * Zero until a response with non-null data has been saved, so the first fetch always triggers
     * the dependent managers.
     */
    private long lastGetTimestamp;
    private static final String TAG = "abconfig";
    private static final String KEY_FEISHU_KEYS = "feishu_keys";
    private static final String FEISHU_TYPE_CARD = "card";
    private static final String FEISHU_TYPE_TRIGGER = "trigger";

    /**
     * Double-checked lazy creation keeps only the application context, so the caller's context is
     * not held by the singleton.
     */
    public static AbConfigManager get(Context context) {
        if (sInstance == null) {
            synchronized (AbConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new AbConfigManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private AbConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Skips both the login check and the throttle: this manager's request and all three dependent
     * forceFetch calls always run.
     */
    public void forceFetch() {
        fetchRemoteConfig();
        LiveConfigManager.get(context).forceFetch();
        LiveAbConfigManager.get(context).forceFetch();
        WinkConfigManager.get(context).forceFetch();
    }

    /**
     * Requires the has_logged flag. This manager's request always goes out, but the dependent
     * fetches run only when more than 5 minutes have passed since the last saved response. Because
     * the request is asynchronous, the check sees the previous success: with a save at t, a call
     * at t + 4 min skips them and a call at t + 6 min runs them.
     */
    public void fetch() {
        if (!isLogged()) {
            L.d(TAG, "fetch not login ");
            return;
        }
        fetchRemoteConfig();

        final long interval = 5 * 60 * 1000L;
        if (((System.currentTimeMillis() - lastGetTimestamp) > interval)) {
            LiveConfigManager.get(context).fetch();
            LiveAbConfigManager.get(context).fetch();
            WinkConfigManager.get(context).fetch();
        } else {
            L.d(TAG, "fetch ignore ");
        }
    }

    /**
     * Takes the app.client entry from the crash tracker's AB version map, if present, and sends
     * it, or an empty string, with an empty first argument. The request runs on an io thread and
     * the callbacks run on the main thread. Errors are only logged, leaving the cache and
     * timestamp unchanged.
     */
    private void fetchRemoteConfig() {
        String abVersion = LiveCrashTracker.getAbVersion();
        Map<String, String> upParams = new HashMap<>();
        if (!TextUtils.isEmpty(abVersion)) {
            upParams = GsonUtils.getMaps(abVersion);
        }

        DefaultRequestService.createAllRequestService()
                .getAbConfigInfo("", upParams.containsKey("app.client") ? upParams.get("app.client") : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AbConfigBean>() {
                    @Override
                    public void accept(AbConfigBean bean) throws Exception {
                        String jsonParam = GsonUtils.mapToJson(bean.data);
                        L.subLog(TAG, "fetch accept " + jsonParam);
                        // The bridge call comes before the null check, so it runs even for a
                        // response without data; saving, the preload and the timestamp all need
                        // non-null data.
                        RfSBridgePlugin.getInstance().activeRpc("sync.abconfig", jsonParam, null);

                        if (bean.data == null) {
                            return;
                        }

                        saveCache(bean.data);

                        preloadInit();

                        // Set last, so the throttle counts only responses that were actually
                        // saved.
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
     * Returns null when the key is absent or stored as empty; otherwise Gson parses the cached
     * string into cls.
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
     * Strict integer parse: a missing key, or text such as 3.7 or true, returns defValue.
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

    /**
     * Parses as a float and truncates toward zero. For example, 3.7 gives 3 and -2.5 gives -2,
     * where getIntValue would return the default. Unparsable text returns defValue.
     */
    public int getFixIntValue(String key, int defValue) {
        String ret = SharedPrefUtils.getString(prefName, key, null);
        if (ret == null) {
            return defValue;
        }
        try {
            float no = Float.parseFloat(ret);
            return (int) no;
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

    /**
     * Same rules as getIntValue, over the long range.
     */
    public long getLongValue(String key, long defValue) {
        String ret = SharedPrefUtils.getString(prefName, key, null);
        if (ret == null) {
            return defValue;
        }
        try {
            return Long.parseLong(ret);
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

    /**
     * Boolean.parseBoolean accepts true in any letter case and maps every other string, including
     * 1, to false; only a missing key yields defValue.
     */
    public boolean getBoolValue(String key, boolean defValue) {
        String ret = SharedPrefUtils.getString(prefName, key, null);
        if (ret == null) {
            return defValue;
        }
        try {
            return Boolean.parseBoolean(ret);
        } catch (NumberFormatException e) {
        }
        return defValue;
    }

    /**
     * Merges into the cache. Keys in the response overwrite stored ones, and keys missing from it
     * keep their old value. Null values other than app_init_adv are not written.
     */
    private void saveCache(HashMap<String, Object> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // This entry is stored as JSON so that getObject can parse it back. Every other non-null
            // value is stored through toString.
            if ("app_init_adv".equals(key)) {
                SharedPrefUtils.setString(prefName, key, GsonUtils.createJsonString(map.get(key)));
            } else if (map.get(key) != null) {
                String value = map.get(key).toString();
                SharedPrefUtils.setString(prefName, key, value);
            }
        }
        L.d(TAG, "saveCache map:" + map);
    }

    private boolean isLogged() {
        return ShareFileUtils.getBoolean("has_logged", false);
    }

    private void preloadInit() {
        WebCacheManager.get(context).preload();
    }

    public List<String> getDebugItems() {
        // The default [] makes a missing key parse to an empty list; null comes back only when the
        // stored value is an empty string.
        String value = getValue("debug_items", "[]");
        L.d(TAG, "getDebugItems " + value);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return GsonUtils.getListObject(value, String.class);
    }

    //是否隐藏VIP
    public boolean isSVipHidden() {
        // Reads vip_switch through the singleton. An empty value or 0, which is also the default,
        // means hidden; any other value means shown.
        AbConfigManager abConfigs = AbConfigManager.get(TheLApp.getContext());
        String vip_switch = abConfigs.getValue("vip_switch", "0");
        if (TextUtils.isEmpty(vip_switch)) {
            return true;
        }
        return vip_switch.equals("0");
    }

    // 是否使用新版个人主页
    public boolean isNewUserinfoPage() {
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        // Any positive integer enables it; missing, zero, negative or non-integer values give
        // false.
        int isNewUserinfoCfg = abCfgMgr.getIntValue("new_userinfo_switch", 0);
        return isNewUserinfoCfg > 0;
    }

    // webview多进程开关
    public boolean isMultiProcessWebview() {
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        // Same rule as the user info switch: only a positive integer turns it on.
        int multiProcessWebviewCfg = abCfgMgr.getIntValue("use_multi_process_webview", 0);
        return multiProcessWebviewCfg > 0;
    }

    public String getFeishuCardWebhook(String key) {
        // The card and trigger lookups share getFeishuWebhook and differ only in which type
        // section they read.
        return getFeishuWebhook(FEISHU_TYPE_CARD, key);
    }

    public String getFeishuTriggerWebhook(String key) {
        return getFeishuWebhook(FEISHU_TYPE_TRIGGER, key);
    }

    /**
     * Expects feishu_keys to hold a JSON object with a path object, which maps each type to a URL
     * prefix, plus one object per type, which maps a key to a token path. Any empty input, missing
     * prefix or token, or exception yields an empty string, so callers must check for it.
     */
    private String getFeishuWebhook(String type, String key) {
        String value = getValue(KEY_FEISHU_KEYS, "");
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            JSONObject data = new JSONObject(value);
            JSONObject prefixMap = JsonUtils.getJSONObject(data, "path");
            JSONObject dataMap = JsonUtils.getJSONObject(data, type);
            String prefix = JsonUtils.getString(prefixMap, type, "");
            String tokenKey = JsonUtils.getString(dataMap, key, "");
            if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(tokenKey)) {
                return "";
            }
            return buildWebhookUrl(prefix, tokenKey);
        } catch (Exception e) {
            L.d(TAG, "getFeishuWebhook error " + e);
            return "";
        }
    }

    private String buildWebhookUrl(String prefix, String tokenKey) {
        String cleanPrefix = prefix.trim();
        String cleanKey = tokenKey.trim();
        if (TextUtils.isEmpty(cleanPrefix) || TextUtils.isEmpty(cleanKey)) {
            return "";
        }

        while (cleanPrefix.endsWith("/")) {
            cleanPrefix = cleanPrefix.substring(0, cleanPrefix.length() - 1);
        }
        while (cleanKey.startsWith("/")) {
            cleanKey = cleanKey.substring(1);
        }

        if (!cleanPrefix.startsWith("http://") && !cleanPrefix.startsWith("https://")) {
            cleanPrefix = "https://" + cleanPrefix;
        }

        return cleanPrefix + "/" + cleanKey;
    }
}
