/*
 * Chooses the backend environment and loads its settings from a properties file in assets. The
 * environment name is read once from the sp_env preferences when the singleton is built, and that
 * name picks which file is loaded. Hosts, the TX SDK app id and URLs are kept in fields, and every
 * entry is also copied into configMap for lookup by key. changeEnvironment only persists a new
 * choice, so the loaded values and the name stay as they were until a new instance is built.
 * Without an enabled override, PROD is used.
 */
package com.selvidor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvidor.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class EnvConfig {
    /**
     * volatile makes the double-checked test in get() see only a fully constructed instance.
     */
    private static volatile EnvConfig sInstance;

    public static EnvConfig get(Context context) {
        if (sInstance == null) {
            synchronized (EnvConfig.class) {
                if (sInstance == null) {
                    sInstance = new EnvConfig(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Each environment has the name stored in preferences, a display title and a numeric code
     * running from TEST 1 to PROD 4.
     */
    public enum Env {

        TEST("TEST", "测试", 1),
        PREPROD("PREPROD", "预生产", 2),
        IDC("IDC", "IDC", 3),
        PROD("PROD", "线上", 4),
        ;

        public String name;
        public String title;
        public int code;

        Env(String name, String title, int code) {
            this.name = name;
            this.title = title;
            this.code = code;
        }

        /**
         * Matches case-insensitively. Any other text, null included, maps to PROD: "preprod" gives
         * PREPROD, but "dev" gives PROD.
         */
        public static Env getEnvByName(String name) {
            if (TEST.name.equalsIgnoreCase(name)) {
                return TEST;
            }
            if (PREPROD.name.equalsIgnoreCase(name)) {
                return PREPROD;
            }
            if (IDC.name.equalsIgnoreCase(name)) {
                return IDC;
            }
            return PROD;
        }
    }

    private static final String TAG = "env_config";
    /**
     * Keys in sp_env: the chosen environment name, whether that choice is in force, and the
     * WebView debug switch.
     */
    private final String KEY_ENV_NAME = "key_env", KEY_ENV_OVERRIDE_ENABLED = "key_env_override_enabled", KEY_WEBVIEW_NAME = "key_webview_debug";
    private Context context;
    private final String currentEnvironmentName;

    private String httpHost;
    private String imHost;
    private String kafkaHost;
    private int txSdkAppId;
    private String h5Url;
    private String webUrl;

    private Map<String, String> configMap = new HashMap<>();

    private EnvConfig(Context context) {
        this.context = context;

        // Must be set before getEnvFileName() runs, because that method reads this final field to
        // choose the file.
        currentEnvironmentName = getPersistedEnvironmentName();
        InputStream is = null;
        try {
            is = context.getAssets().open(getEnvFileName());
            Properties properties = new Properties();
            properties.load(is);
            httpHost = properties.getProperty("HTTP_HOST");
            imHost = properties.getProperty("IM_HOST");
            kafkaHost = properties.getProperty("KAFKA_HOST");
            // A missing or non-numeric TXSDK_APPID throws NumberFormatException. The IOException
            // handler below does not catch it, so construction fails.
            txSdkAppId = Integer.parseInt(properties.getProperty("TXSDK_APPID"));
            h5Url = properties.getProperty("H5_URL");
            webUrl = properties.getProperty("WEB_URL");
            // Copies every key, including the ones already read into fields, so getString can
            // reach any entry.
            for (Object key : properties.keySet()) {
                String key2 = key.toString();
                configMap.put(key2, properties.getProperty(key2));
            }
            L.d(TAG, "load httpHost:" + httpHost);
        } catch (IOException e) {
            L.e(TAG, "load error:" + e);
            // An unreadable file ends construction with an unchecked exception. get() then leaves
            // sInstance null, so the next call tries again.
            throw new RuntimeException("加载配置文件失败");
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * 改变当前工程的环境变量参数.
     *
     * @param environment 环境变量
     * @return true 成功, false 失败
     */
    public boolean changeEnvironment(Env environment) {
        L.d(TAG, "changeEnvironment " + environment);
        // commit() writes synchronously and returns whether it succeeded. Setting the override
        // flag along with the name is what makes getPersistedEnvironmentName use it. This instance
        // keeps its old environment.
        return getSharedPreference().edit().putString(KEY_ENV_NAME, environment.name).putBoolean(KEY_ENV_OVERRIDE_ENABLED, true).commit();
    }

    public void setWebViewDebugEnv(boolean enable) {
        // apply() writes asynchronously and reports no result.
        getSharedPreference().edit().putBoolean(KEY_WEBVIEW_NAME, enable).apply();
    }

    public boolean getWebViewDebugEnv() {
        return getSharedPreference().getBoolean(KEY_WEBVIEW_NAME, false);
    }

    public boolean isTestEnvironment() {
        String envName = getEnvironmentName();
        if (Env.TEST.name.equalsIgnoreCase(envName)) {
            return true;
        }
        return false;
    }

    /**
     * 环境变量是否进行了设置
     */
    public boolean isEnvironmentSet() {
        // Checks only that a name was stored; it ignores the override flag that decides whether
        // the name is used.
        return !TextUtils.isEmpty(getSharedPreference().getString(KEY_ENV_NAME, ""));
    }

    /**
     * 获取当前程序使用的环境变量名，默认使用線上环境，如果进行了切换，返回切换的环境变量名
     *
     * @return 线上环境变量 如{@link Env#PROD}.name
     */
    public String getEnvironmentName() {
        return currentEnvironmentName;
    }

    /**
     * 获取之前进行修改后持久化的环境配置。默认使用正式环境
     *
     * @return 环境配置
     */
    private String getPersistedEnvironmentName() {
        // Both a true override flag and a non-empty name are needed, otherwise PROD is returned.
        // The stored text comes back unchanged, so its case and any unknown name are kept.
        if (!getSharedPreference().getBoolean(KEY_ENV_OVERRIDE_ENABLED, false)) {
            return Env.PROD.name;
        }
        String name = getSharedPreference().getString(KEY_ENV_NAME, "");
        return TextUtils.isEmpty(name) ? Env.PROD.name : name;
    }

    /**
     * 指定为测试环境
     */
    public boolean isTest() {
        // Reads through the singleton rather than this object; the comparison ignores case.
        return EnvConfig.get(TheLApp.getContext()).getEnvironmentName().equalsIgnoreCase(Env.TEST.name);
    }

    /**
     * 线上环境
     */
    public static boolean isProd() {
        // Compares the raw name. A stored unknown name such as "dev" makes this false, even though
        // getEnv() returns PROD and env/config.properties is loaded.
        return EnvConfig.get(TheLApp.getContext()).getEnvironmentName().equalsIgnoreCase(Env.PROD.name);
    }

    public Env getEnv() {
        return Env.getEnvByName(getEnvironmentName());
    }

    public String getHttpHost() {
        return httpHost;
    }

    public String getImHost() {
        return imHost;
    }

    public String getKafkaHost() {
        return kafkaHost;
    }

    public int getTxSdkAppId() {
        return txSdkAppId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getHeartGuardUrl() {
        return getString("LIVE_HOST_GUARD");
    }

    public String getLiveTopWeekUrl() {
        return getString("LIVE_TOP_WEEK");
    }

    public String getLiveOnline() {
        return getString("LIVE_ONLINE_AUDIENCE");
    }

    public String getLiveGiftWall() {
        return getString("LIVE_GIFT_WALL");
    }

    public String getDeleteAccount() {
        return getString("DELETE_ACCOUNT");
    }

    public String getString(String key) {
        // Returns null when the loaded file has no such key.
        return configMap.get(key);
    }

    /**
     * 获取当前所使用的配置文件名
     */
    private String getEnvFileName() {
        // Example: a stored "test" loads env/config_test.properties, while PROD or any
        // unrecognised name loads env/config.properties.
        String envName = getEnvironmentName();
        L.d(TAG, "getFileName " + envName);
        if (Env.TEST.name.equalsIgnoreCase(envName)) {
            return "env/config_test.properties";
        }
        if (Env.PREPROD.name.equalsIgnoreCase(envName)) {
            return "env/config_preprod.properties";
        }
        if (Env.IDC.name.equalsIgnoreCase(envName)) {
            return "env/config_idc.properties";
        }
        return "env/config.properties";
    }

    private SharedPreferences getSharedPreference() {
        return context.getSharedPreferences("sp_env", Context.MODE_PRIVATE);
    }

}
