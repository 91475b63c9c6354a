/*
 * Holds one text in simplified Chinese, traditional Chinese and English, and picks one according
 * to the device language locale.
 */
package com.selvidor.bean;

import com.selvidor.utils.DeviceUtils;

import java.io.Serializable;
import java.util.Locale;

public class LangTextBean implements Serializable {
    public String chs;
    public String cht;
    public String en;

    public String getText() {
        final Locale locale = DeviceUtils.getLanguageLocale();
        if (Locale.TAIWAN == locale || Locale.TRADITIONAL_CHINESE == locale) {
            return cht;
        } else if (locale != null && "en".equals(locale.getLanguage())) {
            return en;
        } else {// 默认是简体中文
            return chs;
        }
    }
}
