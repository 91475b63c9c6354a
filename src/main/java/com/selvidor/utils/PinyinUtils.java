package com.selvidor.utils;

import android.icu.text.Transliterator;

/**
 * Chinese to pinyin with the platform's ICU transliterator ("Han-Latin"), tone marks dropped.
 */
public class PinyinUtils {
    private static Transliterator sHanToAscii;

    /**
     * Each Chinese character becomes its lower-case pinyin, syllables run together, e.g.
     * "张三abc" gives "zhangsanabc"; every other character stays as it is.
     */
    public static synchronized String cn2Spell(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (sHanToAscii == null) {
            sHanToAscii = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        StringBuilder sb = new StringBuilder(text.length() * 3);
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                sb.append(sHanToAscii.transliterate(ch).replace(" ", ""));
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
