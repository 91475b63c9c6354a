/*
 * Static helpers shared across the app: unit and height/weight conversion, CJK-aware text length
 * and truncation, building share and video beans from moment, comment and user beans, clickable
 * URL spans, update checks, time formatting, device-id setup through the anti-fraud SDK, and byte,
 * bitmap and gzip encoding. Most methods stand alone and read global state through TheLApp's
 * context and the ShareFileUtils and SharedPrefUtils preference stores. The update check runs a
 * network request, a per-version prompt counter kept as JSON in preferences, and a version
 * comparison, in that order. The two time formatters share one static buffer, which each clears
 * before use.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ishumei.smantifraud.SmAntiFraud;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.ImgShareBean;
import com.selvidor.bean.VersionBean;
import com.selvidor.bean.analytics.AnalyticsBean;
import com.selvidor.bean.comment.CommentBean;
import com.selvidor.bean.moments.MomentParentBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.recommend.RecommendWebBean;
import com.selvidor.bean.theme.ThemeClassBean;
import com.selvidor.bean.theme.ThemeCommentBean;
import com.selvidor.bean.user.UserInfoBean;
import com.selvidor.bean.video.VideoBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ChannelManager;
import com.selvidor.modules.live.LiveUtils;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.update.VersionUpdateActivity;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.udesk.UdeskUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.Character.UnicodeBlock;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.zip.GZIPOutputStream;

public class Utils {
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Scratch buffer reused by formatTime and formatTime2; each clears it with setLength(0) before
     * appending, so nothing carries over from the previous call.
     */
    private static StringBuffer mStringBuffer = new StringBuffer();

    public static int px2dip(Context context, float pxValue) {
        final DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // Divides by density and adds 0.5 before truncating, which rounds positive values to the
        // nearest int, e.g. 45px at density 2.0 gives 22.5 + 0.5 = 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    public static int dip2px(Context context, float dpValue) {
        // A null context falls back to the application context, so callers without a view or
        // activity at hand can still convert; e.g. 10dp at density 3.0 gives 30.5, truncated to
        // 30.
        if (context == null) {
            context = TheLApp.getContext();
        }
        final DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    public static int dip2px(float dpValue) {
        return dip2px(TheLApp.getContext(), dpValue);
    }

    public static int px2sp(Context context, float pxValue) {
        // Uses scaledDensity instead of density, so the result follows the user's font-size
        // setting as well as screen density.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 全局发送VideoPlaying的广播
     */
    public static void sendVideoPlayingBroadcast(boolean videoPlaying) {
        // Sent through the application context; receivers must match this action string and read
        // the "video_playing" boolean extra.
        final Intent intent = new Intent();
        intent.setAction("com.selvidor.video.playing");
        intent.putExtra("video_playing", videoPlaying);
        TheLApp.getContext().sendBroadcast(intent);
    }

    // 将cm换算成英尺英寸
    public static String cmToInches(String value) {
        // Total inches, rounded, split into feet and remaining inches: "170" gives 170 * 0.3937 =
        // 66.93, rounded to 67, so the result is 5'7". A non-numeric input throws
        // NumberFormatException.
        final int height = (int) ((Float.valueOf(Float.parseFloat(value))) * 0.3937 + 0.5);
        return (height / 12) + "'" + (height % 12) + "\"";
    }

    // 将kg换算成磅
    public static String kgToLbs(String value) {
        // Rounds to whole pounds: "60" gives 60 * 2.2 + 0.5 = 132.5, truncated to "132".
        final int weight = (int) (Float.valueOf(Float.parseFloat(value)) * 2.2 + 0.5);
        return "" + weight;
    }

    // 将 英尺英寸 换算成cm
    public static String inchesToCm(String value) {
        // Expects the form produced by cmToInches; input without an apostrophe makes substring(0,
        // -1) throw.
        final int apos = value.indexOf('\'');
        final Float feet = Float.parseFloat(value.substring(0, apos));
        Float inches = (float) 0;
        final int quote = value.indexOf('\"');
        // The inch part is read only when a double quote follows the feet, so "5'" counts as 0
        // inches; "5'7\"" gives (60 + 7) * 2.54 = 170.18, rounded to "170".
        if (quote > 1) {
            inches = Float.parseFloat(value.substring(apos + 1, quote));
        }
        // 1ft = 12inches, 1inch = 2.54cm
        final int height = (int) ((feet * 12 + inches) * 2.54 + 0.5);
        return "" + height;
    }

    // 将 磅 换算成kg
    public static String LbsTokg(String value) {
        // "132" gives 132 * 0.4536 + 0.5 = 60.38, truncated to "60".
        final int weight = (int) (Float.valueOf(Float.parseFloat(value)) * 0.4536 + 0.5);
        return "" + weight;
    }

    public static boolean isChaneseLanguage() {
        boolean result = false;
        // Only the language code is compared, so every Chinese locale, whatever its region,
        // returns true; a null locale returns false.
        final Locale locale = DeviceUtils.getLanguageLocale();
        if (null != locale) {
            result = Locale.CHINESE.getLanguage().equals(locale.getLanguage());
        }
        return result;
    }

    /**
     * 返回字符数量，计算的是半角数，一个中文字符算2个半角数；
     *
     * @param value
     * @return
     */
    public static int charCount(String value) {
        // Characters accepted by isChineseChar count as 2 and all others as 1, e.g. "ab中" counts
        // 4; null or empty gives 0.
        int count = 0;
        if (!TextUtils.isEmpty(value)) {
            final char[] chars = value.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (isChineseChar(chars[i])) {
                    count = count + 2;
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 判断是一个中文汉字
     *
     * @param c
     * @return
     */
    public static boolean isChineseChar(char c) {
        final UnicodeBlock ub = UnicodeBlock.of(c);
        // Besides CJK ideographs, general punctuation, CJK symbols and full-width forms also count
        // as wide, so a curly quote or a full-width comma counts as 2 in charCount.
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * 按maxLength截取字符串，超过的用...
     *
     * @param str
     * @param maxLength
     * @return
     */
    public static String getLimitedStr(String str, int maxLength) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Newlines are dropped before measuring, so the returned text never contains them, even
        // when it is short enough to keep whole.
        final String ti = str.replace("\n", "");
        final int length = ti.length();
        final char[] value = ti.toCharArray();
        int i = 0;
        // j counts width units used so far plus one and gets one extra for a wide char. With
        // maxLength 3, "abcd" becomes "abc..." and "中文字" becomes "中..." because the second wide
        // char pushes j to 4.
        int j = 1;
        while (i < length) {
            if (isChineseChar(value[i])) {
                j++;
            }
            if (j > maxLength) {
                return ti.substring(0, i) + "...";
            }
            i++;
            j++;
        }
        return ti;
    }

    /**
     * 获取分享图片的实体类
     *
     * @param bean
     * @return
     */
    public static ImgShareBean getImageShareBean(final MomentsBean bean) {
        if (null != bean) {
            // Copies the poster's name, avatar, nickname, text and image into a new share bean; a
            // null moment yields null.
            final ImgShareBean bean2 = new ImgShareBean();
            bean2.userID = bean.userName;
            bean2.picUserUrl = bean.avatar;
            bean2.nickName = bean.nickname;
            bean2.commentText = bean.momentsText;
            bean2.imageUrl = bean.imageUrl;
            return bean2;
        }
        return null;
    }

    /**
     * 获取分享图片的实体类
     *
     * @param bean
     * @return
     */
    public static ImgShareBean getImageShareBean(final MomentParentBean bean) {
        if (null != bean) {
            final ImgShareBean bean2 = new ImgShareBean();
            bean2.userID = bean.userName;
            bean2.picUserUrl = bean.avatar;
            bean2.nickName = bean.nickname;
            bean2.commentText = bean.momentsText;
            bean2.imageUrl = bean.imageUrl;
            return bean2;
        }
        return null;
    }

    public static ImgShareBean getUserImageShareBean(final UserInfoBean bean) {
        if (null != bean) {
            // Unlike the moment variants, commentText is left unset, and the image comes from the
            // live info when present, otherwise an empty string.
            final ImgShareBean bean2 = new ImgShareBean();
            bean2.userID = bean.userName;
            bean2.picUserUrl = bean.avatar;
            bean2.nickName = bean.nickName;
            if (bean.liveInfo != null) {
                bean2.imageUrl = bean.liveInfo.imageUrl;
            } else {
                bean2.imageUrl = "";
            }
            return bean2;
        }
        return null;
    }

    /**
     * 获取分享图片的实体类
     *
     * @param bean
     * @return
     */
    public static ImgShareBean getThemeImageShareBean(final CommentBean bean) {
        if (null != bean) {
            final ImgShareBean bean2 = new ImgShareBean();
            bean2.userID = bean.userName;
            bean2.picUserUrl = bean.avatar;
            bean2.nickName = bean.nickname;
            bean2.commentText = bean.commentText;
            bean2.imageUrl = bean.imageUrl;
            return bean2;
        }
        return null;
    }

    /**
     * 获取分享图片的实体类
     *
     * @param bean
     * @return
     */
    public static ImgShareBean getThemeImageShareBean(final ThemeCommentBean bean) {
        if (null != bean) {
            final ImgShareBean bean2 = new ImgShareBean();
            bean2.userID = bean.userName;
            bean2.picUserUrl = bean.avatar;
            bean2.nickName = bean.nickname;
            bean2.commentText = bean.commentText;
            bean2.imageUrl = bean.imageUrl;
            return bean2;
        }
        return null;
    }

    public static Bitmap decodeBitmap(final byte[] img) {
        // BitmapFactory returns null when the bytes cannot be decoded; a null array throws here.
        return BitmapFactory.decodeByteArray(img, 0, img.length);
    }

    public static String savePicFromBase64(String base64Str) {
        final File targetDir = new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        try {
            // The timestamp prefix keeps repeated saves from overwriting each other; the returned
            // full path is the root plus this name, or "" when decoding or writing fails.
            final String fileName = System.currentTimeMillis() + "_web_share_img.jpg";
            final byte[] base64Data = Base64.decode(base64Str);
            if (!saveBytes(base64Data, TheLConstants.F_TAKE_PHOTO_ROOTPATH, fileName)) {
                return "";
            }
            return TheLConstants.F_TAKE_PHOTO_ROOTPATH + fileName;
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes only when external storage is mounted, and write errors are swallowed; returns whether
     * the bytes were written. path must end with a separator because the file name is appended
     * directly.
     */
    public static boolean saveBytes(byte[] bytes, String path, String name) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File image = new File(path + name);
            try (final BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(image))) {
                out.write(bytes);
                return true;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isMyself(String userId) {
        // Compares against the id stored at login under the "id" key; an id that was never stored
        // reads as "".
        return ShareFileUtils.getString("id", "").equals(userId);
    }

    public static String getMyUserId() {
        return ShareFileUtils.getString("id", "");
    }

    /**
     * 进入U Desk 客服系统
     */
    public static void gotoUDesk() {
        UdeskUtils.gotoUDesk();
    }

    /**
     * MomentsBean转换成 VideoBean
     *
     * @param moment
     * @return
     */
    public static VideoBean getVideoFromMoment(MomentsBean moment) {
        if (moment != null) {
            VideoBean bean = new VideoBean();
            bean.id = moment.momentsId;
            bean.videoUrl = moment.videoUrl;
            bean.image = moment.imageUrl;
            // A non-empty thumbnail takes precedence over the moment image as the video cover.
            if (!TextUtils.isEmpty(moment.thumbnailUrl)) bean.image = moment.thumbnailUrl;
            bean.pixelWidth = moment.pixelWidth;
            bean.pixelHeight = moment.pixelHeight;
            bean.playTime = moment.playTime;
            bean.playCount = moment.playCount;
            bean.text = moment.momentsText;
            bean.winkFlag = moment.winkFlag;
            bean.winkNum = moment.winkNum;
            bean.commentNum = moment.commentNum;
            bean.avatar = moment.avatar;
            bean.isFollow = moment.followerStatus;
            bean.nickname = moment.nickname;
            bean.liveStatus = moment.liveStatus;
            // The user id is converted to a String for VideoBean.
            bean.userId = moment.userId + "";
            return bean;
        }
        return null;
    }

    /**
     * MomentParentBean转换成 VideoBean
     *
     * @param moment
     * @return
     */
    public static VideoBean getVideoFromParentMoment(MomentParentBean moment) {
        if (moment != null) {
            VideoBean bean = new VideoBean();
            bean.id = moment.momentsId;
            bean.videoUrl = moment.videoUrl;
            // Unlike getVideoFromMoment, the cover is always the thumbnail, even if empty, and
            // userId is not filled in.
            bean.image = moment.thumbnailUrl;
            bean.pixelWidth = moment.pixelWidth;
            bean.pixelHeight = moment.pixelHeight;
            bean.playTime = moment.playTime;
            bean.playCount = moment.playCount;
            bean.text = moment.momentsText;
            bean.winkFlag = moment.winkFlag;
            bean.winkNum = moment.winkNum;
            bean.commentNum = moment.commentNum;
            bean.avatar = moment.avatar;
            bean.isFollow = moment.followerStatus;
            bean.nickname = moment.nickname;
            bean.liveStatus = moment.liveStatus;
            return bean;
        }
        return null;
    }

    /**
     * 跳转至主题横轴中的指定分类tab
     *
     * @param bean
     */
    public static void gotoThemeTab(final ThemeClassBean bean, final Context context) {
        if (null != bean) {
            // Non-Chinese locales get a toast instead of navigation.
            if (isChaneseLanguage()) {
                final Intent intent1 = new Intent();
                intent1.putExtra("bundle_key_theme_class_bean", bean);
                intent1.setAction("com.selvidor.goto_theme_tab");
                // The broadcast goes out first so a running receiver can switch to the tab; the
                // activity start with CLEAR_TOP then brings MainActivity forward with the same
                // bean and the "ONE" target.
                TheLApp.getContext().sendBroadcast(intent1);

                final Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("bundle_key_theme_class_bean", bean);
                intent.putExtra("where_to_go", "ONE");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.only_for_chinese));
            }

        }
    }

    public static MomentsBean getWebRecommendBean(MomentsBean bean) {
        if (null == bean) return null;
        // momentsText holds a JSON payload here; it is parsed, then its text and image overwrite
        // the same bean, which is returned mutated rather than copied.
        final String recommendBeanStr = bean.momentsText;
        final RecommendWebBean recommendWebBean1 = new RecommendWebBean();
        recommendWebBean1.fromJson(recommendBeanStr);
        bean.momentsText = recommendWebBean1.momentsText;
        bean.imageUrl = recommendWebBean1.imageUrl;
        return bean;
    }

    public static <K, V> String mapToString(Map<K, V> map) {
        StringBuffer stringBuffer = new StringBuffer();

        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            // Pairs join key and value with an apostrophe and separate entries with a caret, with
            // none after the last: {a=1, b=null} gives "a'1^b'". Null values become empty strings.
            stringBuffer.append(entry.getKey().toString()).append("'").append(entry.getValue() == null ? ""
                    : entry.getValue().toString()).append(iterator.hasNext() ? "^" : "");
        }

        return stringBuffer.toString();
    }

    public static void setTextWithUrl(TextView tv, String content) {
        tv.setText(createUrlSpannableString(content));
        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the links
        // draw but don't respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static List<String> listStringToList(String listStr) {
        // Strips one leading "[" and one trailing "]" and splits on commas without trimming, so
        // "[a, b]" yields "a" and " b"; null or empty yields an empty mutable list.
        if (TextUtils.isEmpty(listStr)) return new ArrayList<>();
        StringBuilder sb = new StringBuilder(listStr);
        if (listStr.startsWith("[")) sb.deleteCharAt(0);
        if (listStr.endsWith("]")) sb.deleteCharAt(sb.length() - 1);
        return new ArrayList<>(Arrays.asList(sb.toString().split(",")));
    }

    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // Joins with commas and removes the trailing one, e.g. [a, b] gives "a,b" and an empty
        // list gives "".
        for (String str : list) {
            sb.append(str);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static SpannableString createUrlSpannableString(String content) {
        // The matcher is created once and reset onto the content, and all match ranges are
        // collected before any span is added.
        final Matcher matcher = TheLConstants.URL_PATTERN.matcher("");
        SpannableString spannableString = new SpannableString(content);
        matcher.reset(spannableString);
        List<Integer> starts = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        while (matcher.find()) {
            starts.add(matcher.start());
            // start plus match length is the end index of the match; it marks where the span stops
            // and where the URL substring ends.
            ends.add(matcher.start() + matcher.group().length());
        }
        if (!starts.isEmpty()) {
            for (int i = 0; i < starts.size(); i++) {
                // Each span captures its own URL, so a tap opens the matched text in
                // WebViewActivity.
                final String url = spannableString.toString().substring(starts.get(i), ends.get(i));
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        final Intent intent = new Intent(TheLApp.getContext(), WebViewActivity.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", "");
                        intent.putExtras(bundle);
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TheLApp.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Overrides the default link look: fixed teal color and no underline.
                        ds.setColor(Color.parseColor("#4BBABC"));
                        ds.setUnderlineText(false);
                    }
                }, starts.get(i), ends.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(final Context context) {
        // The global build skips the whole check.
        if(ShareFileUtils.isGlobalVersion()){
            return;
        }
        // The request runs on the io scheduler and the result is handled on the main thread.
        RequestBusiness.getInstance().checkUpdate().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginInterceptorSubscribe<VersionBean>() {
            @Override
            public void onNext(final VersionBean bean) {
                super.onNext(bean);
                // A prompt needs a response with at least one version string, a per-version prompt
                // count still below toast_num (isNumLimit), and a remote version higher than the
                // installed one.
                if (null != bean && null != bean.data && (!TextUtils.isEmpty(bean.data.version) || !TextUtils.isEmpty(bean.data.google_version))) {
                    if (!isNumLimit(bean.data)) {
                        if (ShareFileUtils.isGlobalVersion() && TextUtils.isEmpty(bean.data.google_version) ? isHigherVersion(bean.data.google_version) : isHigherVersion(bean.data.version)) {
                            // The update screen opens toast_interval seconds later; only after it
                            // starts is the prompt counted, so a timer that never fires does not
                            // use up the allowance.
                            Observable.timer(bean.data.toast_interval, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    final Intent intent = new Intent();
                                    intent.setClass(context, VersionUpdateActivity.class);
                                    intent.putExtra("versionbean", bean);
                                    // NEW_TASK lets this start from a non-Activity context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    addUpdateToastNum(bean.data);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查是否是更高版本， 分别比较每一位数字
     *
     * @param version 远程下发的version
     * @return
     */
    public static boolean isHigherVersion(final String version) {
        // Null or empty remote version is never higher.
        if (TextUtils.isEmpty(version)) return false;
        final String localVersion = DeviceUtils.getVersionName(TheLApp.getContext());
        final String[] versionNum = version.split("\\.");
        final String[] localversionNum = localVersion.split("\\.");
        // Compares numeric segments left to right up to the shorter length: "1.2.10" beats local
        // "1.2.9" at the third segment. A segment that isn't a number is skipped.
        for (int i = 0, j = Math.min(versionNum.length, localversionNum.length); i < j; i++) {
            try {
                if (Integer.parseInt(versionNum[i]) > Integer.parseInt(localversionNum[i])) {
                    return true;
                } else if (Integer.parseInt(versionNum[i]) == Integer.parseInt(localversionNum[i])) {
                    //当前位相等，继续比较下一位
                    continue;
                } else if (Integer.parseInt(versionNum[i]) < Integer.parseInt(localversionNum[i])) {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // When all shared segments tie, the longer version wins: "1.2.1" is higher than "1.2",
        // while "1.2" is not higher than "1.2.1" or "1.2".
        return versionNum.length > localversionNum.length;
    }

    /**
     * 缓存操作时，抛出的所有错误都吃掉。
     * 检查数量限制的开关
     *
     * @param data
     * @return
     */
    private static boolean isNumLimit(VersionBean.Data data) {
        boolean isLimit = false;
        try {
            // The cache holds the VersionBean.Data last written by addUpdateToastNum, as JSON,
            // including its hasToastNum count.
            final String dataStr = SharedPrefUtils.getString("thel_cache", "thel_update_version_cache", "");
            if (!TextUtils.isEmpty(dataStr)) {
                final VersionBean.Data dbBean = GsonUtils.getObject(dataStr, VersionBean.Data.class);
                //缓存的版本与下发的版本相同，且已提示次数达到上限，才会进入限制
                isLimit = dbBean.version.equals(data.version) && dbBean.hasToastNum >= data.toast_num;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLimit;
    }

    /**
     * 缓存操作时，抛出的所有错误都吃掉。
     * 添加一次记录
     *
     * @param data
     */
    private static void addUpdateToastNum(VersionBean.Data data) {
        try {
            final String dataStr = SharedPrefUtils.getString("thel_cache", "thel_update_version_cache", "");
            if (!TextUtils.isEmpty(dataStr)) {
                final VersionBean.Data dbBean = GsonUtils.getObject(dataStr, VersionBean.Data.class);
                //缓存的版本与下发的版本相同时，在缓存的记录上累加
                final VersionBean.Data finalData = dbBean.version.equals(data.version) ? dbBean : data;
                finalData.hasToastNum += 1;
                SharedPrefUtils.setString("thel_cache", "thel_update_version_cache", GsonUtils.createJsonString(finalData));
            } else {
                data.hasToastNum += 1;
                SharedPrefUtils.setString("thel_cache", "thel_update_version_cache", GsonUtils.createJsonString(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void directToAppStore(final Context context) {
        try {
            // Opens the store listing for a fixed package id; when no app handles the intent, the
            // catch shows a "no market" toast instead.
            final Uri uri = Uri.parse("market://details?id=com.selvidor.global");
            final Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } catch (final Exception e) {
            DialogUtil.showToastShort(context, context.getString(R.string.me_activity_no_market));
        }
    }

    public static int getColor(final int id) {
        return ContextCompat.getColor(TheLApp.getContext(), id);
    }

    public static short[] toShortArray(byte[] src) {
        // Two bytes per little-endian short, so an odd trailing byte is dropped: 5 bytes give 2
        // shorts, and {0x01, 0x00} gives 1.
        final int count = src.length >> 1;
        final short[] dest = new short[count];
        ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(dest);
        return dest;
    }

    /***
     * 返回 本页面的根ViewGroup
     * @param activity
     * @return
     */
    public static ViewGroup getContentView(final Activity activity) {
        if (activity == null) return null;
        // android.R.id.content is the frame that holds the layout passed to setContentView.
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * 心情栏计算已更新的时间
     *
     * @param createTime
     * @return
     */
    public static String formatMoodTime(final long createTime) {
        // Zero is treated as no mood time and yields an empty label.
        if (createTime == 0) {
            return "";
        }
        // The gap is computed as 24 hours in seconds minus the argument, so the argument is read
        // as seconds. Under 60 gives "just updated", over 3600 gives whole hours, otherwise whole
        // minutes.
        final float timeGap = 24 * 3600 - createTime;
        if (timeGap < 60) {
            return TheLApp.context.getString(R.string.just_updated_the_mood);
        } else if (timeGap > 3600) {
            return TheLApp.context.getString(R.string.updated_h_ago, (int) Math.floor(timeGap / 3600) + "");
        }
        return TheLApp.context.getString(R.string.updated_x_min_ago, (int) Math.floor(timeGap / 60) + "");
    }

    public static String formatTime(final long time) {
        mStringBuffer.setLength(0);
        // Whole minutes and leftover seconds: 125 gives "02:05" and 605 gives "10:05", while
        // anything under a minute, such as 45, uses the localized seconds string.
        final long m = time / 60;
        final long s = time % 60;
        if (m >= 1) {
            if (m > 9) {
                mStringBuffer.append(m + ":");
            } else {
                mStringBuffer.append("0" + m + ":");
            }
            if (s < 10) {
                mStringBuffer.append("0" + s);
            } else {
                mStringBuffer.append(s);
            }
        } else {
            final String s1 = TheLApp.context.getString(R.string.n_second, String.valueOf(s));
            mStringBuffer.append(s1);
        }
        return mStringBuffer.toString();
    }

    public static String formatTime2(long time) {
        mStringBuffer.setLength(0);
        // Always mm:ss with at least two minute digits, even below a minute: 45 gives "00:45" and
        // 65 gives "01:05".
        final long m = time / 60;
        final long s = time % 60;
        if (m >= 10) {
            mStringBuffer.append(m + ":");
            if (s >= 10) {
                mStringBuffer.append(s);
            } else {
                mStringBuffer.append("0" + s);
            }
        } else {
            mStringBuffer.append("0" + m + ":");
            if (s >= 10) {
                mStringBuffer.append(s);
            } else {
                mStringBuffer.append("0" + s);
            }
        }
        return mStringBuffer.toString();
    }

    public static boolean isNewUser() {
        // The "-10000" default marks a role name that was never saved; a new user is one on first
        // start with no role name, whether empty or missing.
        String roleName = ShareFileUtils.getString("role_name", "-10000");
        return ShareFileUtils.getBoolean("isFirstStart", false) && (roleName.equals("") || roleName.equals("-10000"));
    }

    public static String getWebpPathByVideoPath(String videoPath) {
        // Replaces everything after the last dot with "webp", e.g. "/v/clip.mp4" gives
        // "/v/clip.webp"; a path without a dot gives "".
        if (TextUtils.isEmpty(videoPath) || videoPath.indexOf(".") == -1) return "";
        return videoPath.substring(0, videoPath.lastIndexOf(".")) + ".webp";
    }

    public static int getTotalRam() {
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo is the total memory line, in kB, and its second
            // whitespace-separated token is the number.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstLine != null) {
            // kB divided by 1024 * 1024 gives gigabytes, rounded up: 3,900,000 kB is 3.72,
            // reported as 4. A read failure leaves 0.
            totalRam = (int) Math.ceil((Float.valueOf(Float.valueOf(firstLine) / (1024 * 1024)).doubleValue()));
        }
        return totalRam;
    }

    public static boolean isLogged() {
        return ShareFileUtils.getBoolean("has_logged", false);
    }

    public static void playSound(int id) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(TheLApp.context, id);
        // The completion listener stops and releases the player, so a started sound frees its
        // resources once it finishes.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        });
        mediaPlayer.start();
    }

    public static String getPageId() {
        // Page ids are the current millis plus "_" and the user id; this variant asks UserUtils,
        // the next reads the stored "id" directly.
        return System.currentTimeMillis() + "_" + UserUtils.getMyUserId();
    }

    public static String getCurrentPageId() {
        return System.currentTimeMillis() + "_" + ShareFileUtils.getString("id", "") + "";
    }

    public static void initSmSDK() {
        L.d("RelaApplication", "initSmSDK");
        String channel = ChannelManager.getChannel(TheLApp.context);
        try {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            // SDK options: organization, app id, public key and channel, then a set of data kinds
            // the SDK is told not to collect.
            option.setOrganization("YOUR_SM_ORGANIZATION");
            option.setAppId("default");
            String key = "YOUR_SM_PUBLIC_KEY";
            option.setPublicKey(key);

            //填写业务渠道
            option.setChannel(DeviceUtils.getAppMetaData(TheLApp.context, channel));
            Set<String> notCollect = new HashSet<>();
            //不采集imei
            notCollect.add("imei");

            //不采集imsi
            notCollect.add("imsi");

            //不采集应用列表
            notCollect.add("apps");

            //不采集所有传感器信息
            notCollect.add("sensor");

            option.setNotCollect(notCollect);
            SmAntiFraud.create(TheLApp.context, option);

            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String deviceId) {
                    //获取设备唯一标识 deviceId 成功后做的事情
                    L.d("RelaApplication", "initSmSDK onSuccess deviceId:" + deviceId);
                    // A returned id is stored only if saveDeviceIdIfAvailable accepts it; a
                    // rejected id, like an error code, is reported to analytics, and only while no
                    // user is logged in.
                    if (!saveDeviceIdIfAvailable(deviceId)) {
                        if (!UserUtils.isLogin()) {
                            LiveUtils.pushLivePointLog(new AnalyticsBean("sm_sdk_error", DeviceUtils.getModel(), "onSuccess " + deviceId));
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    NativeLog.log(TheLApp.getContext(), "Utils", "initSmSDK onError code:" + code);
                    if (!UserUtils.isLogin()) {
                        LiveUtils.pushLivePointLog(new AnalyticsBean("sm_sdk_error", DeviceUtils.getModel(), "onError " + code));
                    }
                    //获取设备唯一标识 deviceId 失败后做的事情
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            NativeLog.log(TheLApp.getContext(), "Utils", "initSmSDK onError ", e);
            if (!UserUtils.isLogin()) {
                LiveUtils.pushLivePointLog(new AnalyticsBean("sm_sdk_error", DeviceUtils.getModel(), "error " + e.getMessage()));
            }
        }
    }

    public static String getSmId() {
            try {
                // An empty stored device id means one is asked of the SDK; the returned value is
                // always "sm_" plus the SDK id, even if the id is rejected and not saved.
                if(TextUtils.isEmpty(DeviceUtils.getDeviceId())){
                    String deviceId=SmAntiFraud.getDeviceId();
                    String smid="sm_"+deviceId;
                    saveDeviceIdIfAvailable(deviceId);
                    return smid;
                }else{
                    return DeviceUtils.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Reached only after an exception in the block above, and retries the same SDK lookup.
        String deviceId=SmAntiFraud.getDeviceId();
        String smid="sm_"+deviceId;
        saveDeviceIdIfAvailable(deviceId);
        return smid;
    }

    public static boolean isAgreePrivacy(){
        return  ShareFileUtils.getBoolean("is_agree_privacy_policy",false);
    }

    private static boolean saveDeviceIdIfAvailable(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // Only non-empty ids starting with "B" and shorter than 200 characters are stored, under
        // "device_id" with the "sm_" prefix.
        if (!deviceId.startsWith("B") || deviceId.length() >= 200) {
            return false;
        } else {
            ShareFileUtils.setString("device_id", "sm_" + deviceId);
            return true;
        }
    }

    /**
     * 把图片转成PNG格式的byte数组
     *
     * @param image
     * @param needRecycle 转换后是否回收图片
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap image, boolean needRecycle) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; recycling is done after
        // compress because the bytes are already in the stream.
        image.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            image.recycle();
        }
        final byte[] outByte = output.toByteArray();
        try {
            output.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return outByte;
    }

    /**
     * 压缩
     */
    public static String encodeData(String data) {
        GZIPOutputStream gzip = null;
        byte[] d;//待压缩的字符串
        ByteArrayOutputStream out;
        try {
            // UTF-8 bytes are gzipped and then Base64-encoded into a plain string; any failure
            // returns the literal "empty".
            d = data.getBytes(CHARSET_UTF8);
            out = new ByteArrayOutputStream(d.length);
            gzip = new GZIPOutputStream(out);
            gzip.write(d);
            // gzip must be closed before toByteArray, since close writes the remaining compressed
            // data and trailer; the second close in finally does nothing more.
            gzip.close();
            d = out.toByteArray();
            out.close();
            return new String(Base64Coder.encode(d));
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (final IOException e) {
                }
            }
        }
        return "empty";
    }

    public static boolean isNumeric(String str) {
        // Every char must be a digit, so "" returns true and null throws. Character.isDigit also
        // accepts digits from non-Latin scripts.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isFloatWindowAllowed(final Context context) {
        // Apps targeting an SDK below Android M get overlay permission without asking; otherwise
        // the system setting decides.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean isOutOfTime() {
        // The stored time is per user; a missing entry reads as 0, so a page never shown counts as
        // out of time, as does any gap over 24 hours in milliseconds.
        long time = ShareFileUtils.getLong("vipConfigPageShowedTime_" + UserUtils.getMyUserId(), 0);
        return System.currentTimeMillis() - time > 1000 * 60 * 60 * 24;//超过24小时算超时
    }

    private static void uiStyle() {
    }
}
