/*
 * Keeps one eagerly created instance that applies a Locale to a Context's resources. It also maps
 * the stored "localLanguage" preference to one of three Locales.
 */
package com.selvidor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class MultiLanguageUtils {
    private static final String TAG = "MultiLanguageUtils";
    /**
     * 单例
     */
    private static final MultiLanguageUtils instance;

    private MultiLanguageUtils() {
    }

    static {
        instance = new MultiLanguageUtils();
    }

    public static MultiLanguageUtils getInstance() {
        return instance;
    }

    /**
     * 设置语言
     *
     * @param context 上下文
     * @param locale  目标语言
     */
    public synchronized void setAppLanguage(final Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // 设置 locale
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        // The context returned here is discarded, so the change that takes effect comes from
        // updateConfiguration on the given resources.
        context.createConfigurationContext(config);
        // Writes the changed configuration back with the current display metrics.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 得到当前语言
     *
     */
    public synchronized Locale getCurrentLocal() {
        String localLanguage = ShareFileUtils.getString("localLanguage", "zh-CN");
        // Unknown or missing values fall back to Simplified Chinese. For example, "en-US" gives
        // Locale.US, but "fr-FR" gives Locale.SIMPLIFIED_CHINESE.
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        if (localLanguage.equals("zh-CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        if (localLanguage.equals("en-US")) {
            locale = Locale.US;
        }
        if (localLanguage.equals("zh-TW")) {
            locale = Locale.TAIWAN;
        }

        return locale;
    }


}
