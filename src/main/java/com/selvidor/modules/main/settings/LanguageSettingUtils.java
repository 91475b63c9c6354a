/*
 * Static helpers that read, resolve and apply the app language outside the settings screen, using
 * the same three-entry table as LanguageSettingActivity. setLanguageIndex stores a chosen entry,
 * maps it to a Locale, passes the language tag to Flutter and updates the resources of the
 * activity NewFlutterBoost reports as current. getCurrentLanguageIndex and ensureStartupLanguage
 * try the stored key first and fall back to the system locale, mapping any unrecognised locale to
 * English. Index 0 is simplified Chinese, 1 traditional Chinese and 2 English.
 */
package com.selvidor.modules.main.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selvidor.app.TheLApp;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MultiLanguageUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;

import java.util.Locale;

import me.rela.rf_s_bridge.new_router.NewFlutterBoost;

public class LanguageSettingUtils {

    private static final String TAG = "LanguageSettingUtils";

    //  语言列表
    private static LanguageSettingActivity.LanguageBean[] languages = {
            new LanguageSettingActivity.LanguageBean("language_zh_CN", "简体中文"),
            new LanguageSettingActivity.LanguageBean("language_zh_TW", "繁體中文"),
            new LanguageSettingActivity.LanguageBean("language_en_US", "English")
    };

    //设置语言
    public static void setLanguageIndex(int languageIndex) {
        // Uses whichever activity NewFlutterBoost reports as current; languageIndex must lie
        // within the bounds of languages, 0 to 2.
        Activity mContext = NewFlutterBoost.instance().currentActivity();
        Configuration conf = mContext.getResources().getConfiguration();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        String mKey = languages[languageIndex].key;
        L.d("_onChangeLanguageIndex", " mKey " +mKey);
        updateLanguageShare(mKey);

        // Same key-to-Locale mapping as LanguageSettingActivity.save; a key with no branch leaves
        // the existing locale in place.
        if (mKey.equals("language_zh_CN")) {
            conf.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (mKey.equals("language_zh_TW")) {
            conf.locale = Locale.TAIWAN;
        } else if (mKey.equals("language_zh_HK")) {
            conf.locale = Locale.TAIWAN;
        } else if (mKey.equals("language_en_US")) {
            conf.locale = Locale.US;
        } else if (mKey.equals("language_fr_rFR")) {
            conf.locale = Locale.FRANCE;
        } else if (mKey.equals("language_th_rTH")) {
            conf.locale = new Locale("th", "TH");
        } else if (mKey.equals("language_ES")) {
            conf.locale = new Locale("es");
        } else if (mKey.equals("language_JA_JP")) {
            conf.locale = Locale.JAPAN;
        }

        L.d("_onChangeLanguageIndex", " conf.locale.getLanguage() : " + conf.locale.getLanguage());
        L.d("_onChangeLanguageIndex", " conf.locale.getCountry() : " + conf.locale.getCountry());
        L.d("_onChangeLanguageIndex", " conf.locale : " + conf.locale.toString());
        L.d("_onChangeLanguageIndex", "  DeviceUtils.getLanguageStr() : " + DeviceUtils.getLanguageStr());
        String local = conf.locale.getLanguage() + "-" + conf.locale.getCountry();
        L.d("_onChangeLanguageIndex", " local : " + local);

        //切换语言-设置flutter的本地语言
        ShareFileUtils.setString("localLanguage", local);
        //推送语言给flutter
        RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushLanguage(local);

        // Updates that activity's resources, then sets the app-wide language from
        // MultiLanguageUtils' current locale; unlike the settings screen, nothing is relaunched
        // here.
        mContext.getResources().updateConfiguration(conf, dm);
        MultiLanguageUtils.getInstance().setAppLanguage(TheLApp.context, MultiLanguageUtils.getInstance().getCurrentLocal());

    }

    //获取当前语言List中对应的index
    public static int getCurrentLanguageIndex(){
        int mCurrentLanguage;
        String mLanguageKey = SharedPrefUtils.getString("thel_cache", "language_setting", "");
        L.d("_onChangeLanguageIndex", " mLanguageKey : " + mLanguageKey);
        // A stored key wins when the table knows it (zh_HK counts as 1); otherwise the device
        // locale from DeviceUtils picks the index.
        mCurrentLanguage = resolveLanguageIndex(mLanguageKey, DeviceUtils.getLanguageLocale());
        L.d("_onChangeLanguageIndex", " currentLanguage : " + mCurrentLanguage);
        L.d("_onChangeLanguageIndex", " getCurrentLanguageIndex : " + mCurrentLanguage);
        return mCurrentLanguage;
    }

    public static void ensureStartupLanguage(Context context) {
        String mLanguageKey = SharedPrefUtils.getString("thel_cache", "language_setting", "");
        boolean manualLanguageChanged = SharedPrefUtils.getBoolean("thel_cache", "language_setting_manual", false);
        // The stored key counts only after a manual change; otherwise the default locale decides.
        // Example: fr-FR with no manual choice gives language_en_US.
        String languageKey = resolveStartupLanguageKey(manualLanguageChanged ? mLanguageKey : "", Locale.getDefault());

        // The Flutter tag and the Locale applied next both derive from the same key, so they
        // agree.
        ShareFileUtils.setString("localLanguage", getLocalLanguageTag(languageKey));
        MultiLanguageUtils.getInstance().setAppLanguage(context, getLocaleForLanguageKey(languageKey));
    }

    static int resolveLanguageIndex(String languageKey, Locale systemLocale) {
        if (!TextUtils.isEmpty(languageKey)) {
            int currentLanguage = getCurrentLanguagePosition(languageKey);
            if (currentLanguage != -1) {
                return currentLanguage;
            }
        }
        return getSystemLanguageIndex(systemLocale);
    }

    static String resolveStartupLanguageKey(String languageKey, Locale systemLocale) {
        // Any key the table does not know, including an empty one, falls back to the system
        // locale.
        if (!TextUtils.isEmpty(languageKey) && getCurrentLanguagePosition(languageKey) != -1) {
            return languageKey;
        }

        int systemLanguageIndex = getSystemLanguageIndex(systemLocale);
        // Only 0 and 1 map to Chinese keys; every other result, including the one for a null
        // locale, yields English.
        if (systemLanguageIndex == 0) {
            return "language_zh_CN";
        }
        if (systemLanguageIndex == 1) {
            return "language_zh_TW";
        }
        return "language_en_US";
    }

    static String getLocalLanguageTag(String languageKey) {
        if ("language_zh_CN".equals(languageKey)) {
            return "zh-CN";
        }
        // zh_TW and zh_HK share the zh-TW tag; any other key, including null or empty, yields
        // en-US.
        if ("language_zh_TW".equals(languageKey) || "language_zh_HK".equals(languageKey)) {
            return "zh-TW";
        }
        return "en-US";
    }

    private static Locale getLocaleForLanguageKey(String languageKey) {
        if ("language_zh_CN".equals(languageKey)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        // Mirrors getLocalLanguageTag so the stored tag and the applied Locale match.
        if ("language_zh_TW".equals(languageKey) || "language_zh_HK".equals(languageKey)) {
            return Locale.TAIWAN;
        }
        return Locale.US;
    }

    static int getSystemLanguageIndex(Locale systemLocale) {
        // A null locale is treated as English.
        if (systemLocale == null) {
            return 2;
        }

        // Simplified Chinese needs language zh and country CN in any case, e.g. zh-CN gives 0.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(systemLocale.getLanguage())
                && "CN".equalsIgnoreCase(systemLocale.getCountry())) {
            return 0;
        }

        // Any other zh locale, such as zh-TW, zh-HK or zh-SG, gives 1.
        if (Locale.TRADITIONAL_CHINESE.getLanguage().equals(systemLocale.getLanguage())) {
            return 1;
        }

        return 2;
    }

    /**
     * 获取语种在列表中的position，找不到返回-1
     */
    private static int getCurrentLanguagePosition(String language) {
        // zh_HK has no table entry, so it is mapped to the traditional Chinese position 1 before
        // the search.
        if ("language_zh_HK".equals(language)) {
            return 1;
        }
        for (int i = 0; i < languages.length; ++i) {
            if (language.equals(languages[i].key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 保存语言设置
     */
    private static void updateLanguageShare(String mKey) {
        // An empty key leaves both the stored key and the manual flag untouched;
        // ensureStartupLanguage reads that flag to decide whether the stored key applies.
        if (!TextUtils.isEmpty(mKey)) {
            SharedPrefUtils.setString("thel_cache", "language_setting", mKey);
            /**
             * 设置true，表示手动修改了语言
             */
            SharedPrefUtils.setBoolean("thel_cache", "language_setting_manual", true);
        }
    }



}
