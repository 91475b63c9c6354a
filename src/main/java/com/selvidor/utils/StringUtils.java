/*
 * Small text helpers: ASCII-letter checks, flattening a map of message lists into one delimited
 * string, and building a SpannableString with a block span and a report span for a
 * stranger-message notice. The string and text getters read resources through
 * TheLApp.getContext(), so they need the application context to be set before they are called. The
 * methods share no state and can be called in any order.
 */
package com.selvidor.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.selvidor.app.TheLApp;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.modules.main.messages.span.StrangerMsgClickSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class StringUtils {

    // 是否是英文字符字母
    public static boolean isEnglishByREG(char ch) {
        // Only ASCII a–z and A–Z count, so accented or full-width letters return false.
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

    // 判断一个字符串是否含有英文字符
    public static boolean isContainEnglish(String str) {
        // An empty string returns false. The flag becomes true at the first ASCII letter and the
        // loop stops there.
        char[] chars = str.toCharArray();
        boolean isPunctuation = false;
        for (int i = 0; i < chars.length; i++) {
            if (isEnglishByREG(chars[i])) {
                isPunctuation = true;
                break;
            }
        }
        return isPunctuation;
    }

    /**
     * 将map拼接为 key'value^key'value 形式的字符串
     *
     * @param map
     * @return
     */
    public static String mapToString(Map<String, ArrayList<MsgBean>> map) {
        // Each entry becomes key + "'" + value.toString(), and a null value gives an empty value
        // part. Entries follow the map's iteration order. Example: {"a"→list, "b"→null} gives
        // "a'<list text>^b'".
        StringBuffer sb = new StringBuffer();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sb.append(entry.getKey().toString())
                    .append("'")
                    .append(entry.getValue() == null ? "" : entry.getValue().toString())
                    .append(iterator.hasNext() ? "^" : "");
        }
        return sb.toString();
    }

    public static SpannableString createStrangerMsgSpannableString(Context context, String userId, String fullString, String clickString1, String clickString2) {
        SpannableString spanableInfo = new SpannableString(fullString);
        // lastIndexOf picks the last occurrence, so if a clickable phrase appears more than once
        // only the final one becomes clickable. Example: "Block or Block" with "Block" gives start
        // 9 and end 14.
        int click1Start = fullString.lastIndexOf(clickString1);
        int click1End = click1Start + clickString1.length();
        int click2Start = fullString.lastIndexOf(clickString2);
        int click2End = click2Start + clickString2.length();
        // lastIndexOf returns -1 for missing text, so both phrases must be found. Otherwise no
        // spans are set and the plain string is returned.
        if (click1Start >= 0 && click1End >= 0 && click2Start >= 0 && click2End >= 0) {
            // The first phrase gets TYPE_BLOCK and the second TYPE_REPORT.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span.
            StrangerMsgClickSpan addClick1 = new StrangerMsgClickSpan(context, userId, StrangerMsgClickSpan.TYPE_BLOCK);
            spanableInfo.setSpan(addClick1, click1Start, click1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StrangerMsgClickSpan addClick2 = new StrangerMsgClickSpan(context, userId, StrangerMsgClickSpan.TYPE_REPORT);
            spanableInfo.setSpan(addClick2, click2Start, click2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    /**
     * Same as the overload above, but textColorId is passed to both click spans as their text colour.
     */
    public static SpannableString createStrangerMsgSpannableString(Context context, String userId, String fullString, String clickString1, String clickString2, int textColorId) {
        SpannableString spanableInfo = new SpannableString(fullString);
        int click1Start = fullString.lastIndexOf(clickString1);
        int click1End = click1Start + clickString1.length();
        int click2Start = fullString.lastIndexOf(clickString2);
        int click2End = click2Start + clickString2.length();
        // Same lookup and all-or-nothing rule as the overload above.
        if (click1Start >= 0 && click1End >= 0 && click2Start >= 0 && click2End >= 0) {
            StrangerMsgClickSpan addClick1 = new StrangerMsgClickSpan(context, userId, StrangerMsgClickSpan.TYPE_BLOCK, textColorId);
            spanableInfo.setSpan(addClick1, click1Start, click1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StrangerMsgClickSpan addClick2 = new StrangerMsgClickSpan(context, userId, StrangerMsgClickSpan.TYPE_REPORT, textColorId);
            spanableInfo.setSpan(addClick2, click2Start, click2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    /**
     * 获取字符串资源
     *
     * @param id
     * @return
     */
    public static String getString(int id) {
        return TheLApp.getContext().getString(id);
    }

    /**
     * 获取字符串资源
     *
     * @param id
     * @return
     */

    public static final String getString(final int id, Object... formatArgs) {
        // formatArgs fill the resource's format placeholders in order.
        return TheLApp.getContext().getString(id, formatArgs);
    }

    /**
     * 获取字符串资源
     *
     * @param id
     * @return
     */
    public static CharSequence getText(int id) {
        // getText keeps any styling spans defined in the resource, which getString drops.
        return TheLApp.getContext().getText(id);
    }

}
