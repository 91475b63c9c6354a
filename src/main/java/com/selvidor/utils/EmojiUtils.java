/*
 * Turns bracketed tokens in text into inline images, using a token-to-resource-name map loaded
 * from the emoji_config asset. getFileText must run before getExpressionString, or the map is
 * empty and nothing is replaced. getInstace sets the shared pixel size that every span bitmap is
 * scaled to.
 */
package com.selvidor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.selvidor.app.TheLApp;
import com.selvidor.bean.StickerBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    public static int DEFAULT_SIZE = 18;
    private static EmojiUtils emojiUtils;
    /**
     * Static and overwritten by every getInstace call, so the last requested size applies to all
     * later spans.
     */
    private static int width;
    private HashMap<String, String> emojiMap = new HashMap<>();
    private ArrayList<StickerBean> emojis = new ArrayList<>();

    public ArrayList<StickerBean> getEmojis() {
        return emojis;
    }

    public static EmojiUtils getInstace(int size) {
        if (emojiUtils == null) {
            emojiUtils = new EmojiUtils();
        }
        width = EmojiUtils.sp2px(TheLApp.getContext(), size);
        return emojiUtils;
    }

    /**
     * Rounds to the nearest pixel: 18 sp at a scaledDensity of 3.0 gives 54.5, truncated to 54.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public SpannableString getExpressionString(Context context, String text) {

        SpannableString spannableString = new SpannableString(text);
        // A token is an opening bracket, one or more non-closing-bracket characters, then a
        // closing bracket, so it never spans two bracket pairs.
        Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    //给文字图文混排
    public SpannableString addEmoji(Context context, int id, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        // 设置图片宽高
        bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Adds one span per call, then recurses from its end; each call rescans from the start and
     * skips matches beginning before start. For "[a]x[b]" with both known, the first call spans 0
     * to 3, the recursive call skips [a] and spans 4 to 7, and stops since 7 is the length.
     * Unknown tokens or those without a mipmap resource are skipped.
     */
    private void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            String value = emojiMap.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            int resId = context.getResources().getIdentifier(value, "mipmap", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // 设置图片宽高
            bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            int end = matcher.start() + key.length();
            spannableString.setSpan(imageSpan, matcher.start(), end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < spannableString.length()) {
                dealExpression(context, spannableString, patten, end);
            }
            // The recursive call has already handled everything after end.
            break;
        }
    }

    public void getFileText(Context context) {
        // Parses only while the sticker list is empty, so the file is read again if no line
        // resolved to a resource.
        if (emojis.isEmpty()) {
            ParseData(getEmojiFile(context), context);
        }
    }

    public List<String> getEmojiFile(Context context) {
        try {
            List<String> list = new ArrayList<String>();
            InputStream in = context.getResources().getAssets()
                    .open("emoji_config");
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
            in.close();
            br.close();
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each line is read as "file.ext,key", mapping key to the name before the last dot. The map
     * takes every parsed line, the sticker list only those with an existing mipmap. A line without
     * a comma or dot throws, and the catch stops parsing the remaining lines.
     */
    private void ParseData(List<String> datas, Context mContext) {
        if (datas == null) {
            return;
        }
        try {
            for (String data : datas) {
                String[] d = data.split(",");
                String png = d[0];
                png = png.substring(0, png.lastIndexOf("."));
                String key = d[1];
                emojiMap.put(key, png);
                int resId = mContext.getResources().getIdentifier(png, "mipmap", mContext.getPackageName());
                if (resId != 0) {
                    StickerBean stickerBean = new StickerBean();
                    stickerBean.id = resId;
                    stickerBean.label = key;
                    stickerBean.thumbnail = "res:///" + resId;
                    emojis.add(stickerBean);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
