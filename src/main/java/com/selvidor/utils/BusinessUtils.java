/*
 * Static helpers shared across the app: clearing stored user state on logout, playing a sound,
 * checking process and task state, building message ids, script keys and a User-Agent string,
 * routing a home-screen ad tap to its target, keeping a per-user favourite-moment list, opening
 * the share dialog for a moment, and loading start-up data after login. Most methods read or write
 * the same preference stores through ShareFileUtils and SharedPrefUtils. Logout resets keys such
 * as "perm", the live permit and the VIP level, and getInitData writes them again from the server
 * response. generateMsgId keeps its minute and sequence counters in static fields that live across
 * calls.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.AdBean;
import com.selvidor.bean.BasicInfoBean;
import com.selvidor.bean.BasicInfoNetBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.CDNBalanceManager;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.aboutMe.StickerPackDetailActivity;
import com.selvidor.modules.main.messages.db.DataBaseAdapter;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.List;

import me.rela.rf_s_bridge.new_router.NewUniversalRouter;
import me.rela.rf_s_bridge.router.interfaces.IIntentInitializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly and never create an instance.
 */
public class BusinessUtils {

    private static final String TAG = "BusinessUtils";

    /**
     * 退出登陆时应该清空的数据
     */
    public static void logoutAndClearUserData() {

        // Each stored key is reset to its logged-out default, and most of these are empty or zero.
        // A few are not: "live" goes back to 1, "nearby_cover_guide" to true and
        // "is_show_user_info_chat_guide" to -1. Once "id" is empty, generateMsgId can no longer
        // parse it.
        ShareFileUtils.setBoolean("has_logged", false);
        ShareFileUtils.setString("key", "");
        ShareFileUtils.setString("id", "");
        ShareFileUtils.setString("name", "");
        ShareFileUtils.setString("email", "");
        ShareFileUtils.setString("avatar", "");
        ShareFileUtils.setString("thelID", "");
        ShareFileUtils.setString("message_user", "");
        ShareFileUtils.setString("message_password", "");
        ShareFileUtils.setInt("near_by_user", 0);
        ShareFileUtils.setInt("near_by_user_total", 0);
        ShareFileUtils.setLong("near_by_user_timestamp", 0);
        ShareFileUtils.setInt("friends_friends_total", 0);
        ShareFileUtils.setInt("friends_follow_total", 0);
        ShareFileUtils.setInt("friends_fans_total", 0);
        ShareFileUtils.setInt("friends_liked_total", 0);
        ShareFileUtils.setInt("height_units", 0);
        ShareFileUtils.setInt("weight_units", 0);
        ShareFileUtils.setInt("unreadMomentsMsgNum", 0);
        ShareFileUtils.setInt("live", 1);
        ShareFileUtils.setBoolean("newCheckshow", false);
        ShareFileUtils.setString("notified_act_nickname", "");
        ShareFileUtils.setString("notified_act_type", "");
        ShareFileUtils.setString("notified_act_commentText", "");
        ShareFileUtils.setString("block_me_list", "");
        ShareFileUtils.setLong("match_next_time", 0);
        ShareFileUtils.setLong("last_count_down", 0);
        ShareFileUtils.setBoolean("need_complete_user_info", false);
        ShareFileUtils.setString("cell", "");
        ShareFileUtils.setString("wx", "");
        ShareFileUtils.setBoolean("nearby_cover_guide", true);
        ShareFileUtils.setInt("perm", 0);
        ShareFileUtils.setBoolean("close_nonymous_browsing", false);
        ShareFileUtils.setString("before_time", "");
        ShareFileUtils.setInt("is_show_user_info_chat_guide", -1);

        // Preferences are cleared first, then the local message database, the VIP level and the
        // live permit. The live permit and VIP level are the values getInitData writes again after
        // the next login.
        DataBaseAdapter.getInstance(TheLApp.getContext()).clearUserData();
        UserUtils.setUserVipLevel(0);
        ShareFileUtils.setInt(TheLConstants.live_permit, 0);
        clearWXLogInfo();

        // The auth token is reset to an empty JSON object rather than an empty string, so code
        // that parses it as JSON still gets a valid object.
        ShareFileUtils.setString("msg_auth_token", "{}");
        RfSBridgeHandlerFactory.getInstance().clean();
        //清理app图标气泡
        BadgeUtil.clearBadgeCount(TheLApp.context);
        // Stops the shared timer and resets IsFirstCharge to -1, so no periodic work and no
        // first-recharge state carries over to the next account.
        RelaTimer.getInstance().stop();
        //清空是否第一次充值数据
        TheLConstants.IsFirstCharge = -1;
    }

    private static void clearWXLogInfo() {
        // Passing null clears the stored WeChat user info and token, and the saved login time is
        // cleared with them.
        ShareFileUtils.setWxLoginUserInfo(null);
        ShareFileUtils.setWxLoginToken(null);
        ShareFileUtils.clearLoginTime();
    }

    /**
     * 播放一段声音
     *
     * @param soundId 声音资源id，R.xxx
     */
    public static void playSound(int soundId) {
        // MediaPlayer.create returns null when the resource cannot be loaded or prepared, and in
        // that case nothing plays.
        final MediaPlayer mMediaPlayer = MediaPlayer.create(TheLApp.getContext(),
                soundId);
        if (null != mMediaPlayer) {
            // If the player is not playing it is started, otherwise it is stopped. The completion
            // listener is attached either way.
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.stop();
            }
            // release when playend
            mMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The player is released only when playback completes, so each call
                            // creates a player that lives until its sound finishes.
                            mMediaPlayer.release();
                        }
                    });
        }
    }

    /**
     * 检测当前应用程序是否运行在前台
     */
    public static boolean isAppOnForeground() {
        boolean isAppOnForeground = false;
        try {
            // Returns a list of application processes that are running on the device
            ActivityManager activityManager = (ActivityManager) TheLApp.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null, which is why the loop is guarded. Any
            // exception in this block is swallowed and the method returns false.
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            String packageName = TheLApp.getContext().getPackageName();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // The name of the process that this object is associated with.
                    if (appProcess.processName.equals(packageName) && appProcess.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isAppOnForeground = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }

        return isAppOnForeground;
    }

    /**
     * Returns the class name of the top activity in the most recent task. If getRunningTasks
     * returns an empty list, get(0) throws and the exception reaches the caller.
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
        topActivityClassName = topActivity.getClassName();
        return topActivityClassName;
    }

    /**
     * Minute index used by the previous generateMsgId call. The id's sequence counter restarts
     * when the minute changes.
     */
    private static long lastTimestamp = 0;
    /**
     * Count of ids already handed out in the current minute. It fills the low 12 bits of each id.
     */
    private static long sequence = 0;
    /**
     * One minute in milliseconds, used to turn the clock into a minute index.
     */
    private static final long MIN = 60 * 1000;
    /**
     * 4096 is 2^12, the number of distinct values the 12-bit sequence field can hold.
     */
    private static final int MAX_SEQUENCE = 4096;

    // 由用户id和分钟时间戳生成消息id
    public static String generateMsgId() {

        // The stored user id must parse as a long. An empty value, which is what logout leaves
        // behind, makes Long.valueOf throw NumberFormatException.
        long userId_by_thel = Long.valueOf(ShareFileUtils.getString("id",
                "123456789"));
        long millis = System.currentTimeMillis();
        // Subtracts a fixed millisecond offset from the clock and divides by 60000, giving a
        // whole-minute counter.
        long thisTimestamp = (millis - 1500000000000L) / MIN;
        // In a new minute the sequence restarts at 0. In the same minute it is pre-incremented,
        // and once it reaches 4096 the method returns "-1" for every further call until the minute
        // changes.
        if (thisTimestamp != lastTimestamp) {
            sequence = 0;
            lastTimestamp = thisTimestamp;
        } else if (++sequence >= MAX_SEQUENCE) {
            return "-1";
        }

        /**
         * 高20bit取的是user的id 接着20bit取得是时间戳 最后12bit是每一分钟的序号
         */

        long left = (userId_by_thel & 0XFFFFF) << 32;
        // Only 20 bits of the minute counter are kept, so the field wraps every 1,048,576 minutes,
        // about 728 days. Shifting by 12 leaves room for the sequence.
        long center = (thisTimestamp & 0XFFFFF) << 12;

        // The three fields do not overlap: sequence in bits 0–11, minute in bits 12–31, user id in
        // bits 32–51. Example: user 5, minute 3, sequence 2 gives 5<<32 | 3<<12 | 2 = 21474836480
        // + 12288 + 2 = 21474848770.
        long packetId_long = left | center | sequence;
        String packetId = packetId_long + "";
        L.d(TAG, " packetId : " + packetId);
        return packetId;
    }

    public static String generateJsKey() {
        // The key is the user id, a dash, and the MD5 of the user key followed by a fixed salt, so
        // it changes whenever the stored user key changes.
        return UserUtils.getMyUserId() + "-" + MD5Utils.md5(UserUtils.getUserKey() +
                "JS_KEY_SALT_PLACEHOLDER");
    }

    public static String generateUA() {
        String userAgent;
        // Device details go into the string only after the privacy policy has been accepted.
        // Before that, only the bare prefix is sent.
        boolean isAgreePrivacyPolicy = ShareFileUtils.getBoolean("is_agree_privacy_policy", false);
        if (isAgreePrivacyPolicy) {
            String region;
            // Both sides of this comparison are the same literal, so the result is always true and
            // the region is always "store-GLOBAL".
            if ("com.selvidor.global".equalsIgnoreCase("com.selvidor.global")) {
                region = "store-GLOBAL";
            } else {
                region = "store-CN";
            }
            // e.g. theL/<version>/<country> (<model>; android <release>; <language>; <net>; <channel>;store-GLOBAL)
            userAgent = "theL/" + DeviceUtils.getVersionName(TheLApp.getContext()) + "/" + UserUtils.getUserCountryCode()
                    + " (" + DeviceUtils.getModel() + "; " + "android " + DeviceUtils.getReleaseVersion()
                    + "; " + DeviceUtils.getLanguageStr() + "; " + DeviceUtils.getCurrentNetType(TheLApp.getContext())
                    + "; " + DeviceUtils.getChannelId() + ";" + region + ")";
        } else {
            userAgent = "theL";
        }
        return userAgent;
    }

    public static String getAppRegion() {
        String region;
        // The same constant comparison as in generateUA, so this always returns "GLOBAL".
        if ("com.selvidor.global".equalsIgnoreCase("com.selvidor.global")) {
            region = "GLOBAL";
        } else {
            region = "CN";
        }
        return region;
    }

    //首页广告跳转
    public static void AdRedirect(AdBean.Map_list adBean) {
        L.d(TAG, " adBean toString : " + GsonUtils.createJsonString(adBean));
        // dumpType is matched with dumpType.equals for the early branches, so a null dumpType
        // throws NullPointerException there. The outer catch prints it and nothing opens. A type
        // that matches no branch does nothing.
        try {
            if (adBean.dumpType.equals("1")) {
                Intent intent = new Intent(TheLApp.getContext().getApplicationContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", adBean.dumpURL);
                bundle.putString("site", "ad");
                bundle.putString("title", adBean.advertTitle);
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity. The other native branches set it for
                // the same reason.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TheLApp.getContext().startActivity(intent);
            } else if (adBean.dumpType.equals("2")) {
                //发动态
                FlutterRouterConfig.Companion.gotoReleaseMoment();
            } else if (adBean.dumpType.equals("3")) {
                try {
                    // For type 3, paramInfo must be a JSON object. A dumpURL key takes priority
                    // over programId. If neither key is present, nothing happens.
                    JSONObject jsonObject = new JSONObject(adBean.paramInfo);
                    if (jsonObject.has("dumpURL")) {
                        // The dumpURL value is URL-decoded before parsing, so a percent-encoded
                        // link such as "https%3A%2F%2F…" becomes a plain URI for the ACTION_VIEW
                        // intent.
                        String dumpUrl = URLDecoder.decode(jsonObject.getString("dumpURL"), "UTF-8");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse(dumpUrl);
                        intent.setData(url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TheLApp.getContext().startActivity(intent);
                    } else if (jsonObject.has("programId")) {
                        String originalId = jsonObject.getString("programId");
                        // getString throws if "path" is missing, and the inner catch then logs the
                        // error and shows a failure toast.
                        String path = jsonObject.getString("path");
                        IWXAPI api = WXAPIFactory.createWXAPI(TheLApp.getContext(), TheLConstants.WX_APP_ID);
                        // If WeChat is not installed, only a short toast is shown. Otherwise a
                        // request to launch the release build of the mini program is sent.
                        if (!api.isWXAppInstalled()) {
                            ToastUtils.showToastShort(TheLApp.getContext(), "wechat not install");
                        } else {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = originalId;
                            req.path = path;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        }
                    }
                } catch (Throwable ex) {
                    NativeLog.log(TheLApp.getContext(), TAG, "open error " + adBean.dumpURL, ex);
                    ToastUtils.showToastLong(TheLApp.getContext(), "打开失败" + ex.getMessage());
                }
            } else if (adBean.dumpType.equals("5")) {
                //话题
                FlutterRouterConfig.Companion.gotoTagDetails(adBean.id, adBean.advertTitle);
            } else if (adBean.dumpType.equals("8")) {
                //单条动态详情
                FlutterRouterConfig.Companion.gotoMomentDetails(adBean.advertTitle);
            } else if (adBean.dumpType.equals("9")) {
                //话题动态详情
                FlutterRouterConfig.Companion.gotoThemeDetails(adBean.advertTitle);
            } else if (adBean.dumpType.equals("6")) {
                Intent intent = new Intent(TheLApp.getContext().getApplicationContext(),
                        StickerPackDetailActivity.class);
                // For type 6, dumpURL holds the numeric sticker-pack id. A non-numeric value
                // throws NumberFormatException, which the outer catch handles, and no screen
                // opens.
                intent.putExtra("id", Long.valueOf(adBean.dumpURL));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TheLApp.getContext().startActivity(intent);
            } else if ("10".equals(adBean.dumpType)) {
                //进入直播列表
                Intent intent = new Intent();
                // Opens the live room list through an implicit action string instead of a class,
                // so it depends on an activity that declares this action.
                intent.setAction("com.selvidor.goto.live.rooms.page");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TheLApp.getContext().startActivity(intent);
            } else if ("11".equals(adBean.dumpType)) {
                // 不处理
            } else if ("13".equals(adBean.dumpType)) {
                //vip 说明/付费页面
                FlutterRouterConfig.Companion.gotoVipConfig("");
            } else if ("14".equals(adBean.dumpType)) {
                //用户详情
                FlutterRouterConfig.Companion.gotoUserInfo(adBean.advertTitle);
            } else if ("15".equals(adBean.dumpType) && !TextUtils.isEmpty(adBean.path)) {
                //路由跳转
                if (adBean.path.contains("/native")) {
                    //原生页面
                    IIntentInitializer intentInitializer = RfSBridgeHandlerFactory.MAP_INTENTS.get(adBean.path);
                    L.d(TAG, "handle adv dump " + intentInitializer);
                    if (intentInitializer != null) {
                        Intent intent = intentInitializer.initializer(TheLApp.getContext(), adBean.paramInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TheLApp.getContext().startActivity(intent);
                    } else {
                        // Vip 说明页面
                        if (adBean.path.equals("/native/vipService")) {
                            FlutterRouterConfig.Companion.gotoVipConfig("");
                        }
                    }
                } else {
                    //flutter页面
                    NewUniversalRouter.sharedInstance.navigateTo(adBean.path, adBean.paramInfo, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已收藏
     */
    public static boolean isCollected(String momentsId) {
        // Favourites are stored as one concatenated string of "[userId_momentId]" entries. The
        // brackets stop partial matches: with "[7_12][7_30]", moment "1" for user 7 looks for
        // "[7_1]" and is not found.
        return SharedPrefUtils.getString("thel_cache", "favorite_moment_list",
                "").contains("[" + ShareFileUtils.getString("id", "") + "_" + momentsId + "]");
    }

    /**
     * 收藏动态
     *
     * @param momentsId
     */
    public static void addCollectMoment(String momentsId) {
        // Empty ids, the id "0" and moments already saved are skipped, so an entry is never stored
        // twice and no toast is shown in those cases.
        if (TextUtils.isEmpty(momentsId) || "0".equals(momentsId) || isCollected(momentsId)) {
            return;
        }
        String collection = SharedPrefUtils.getString("thel_cache", "favorite_moment_list",
                "");
        // The new entry is tagged with the current user id, so favourites saved under one account
        // are not reported as collected for another.
        collection += "[" + ShareFileUtils.getString("id", "") + "_" + momentsId + "]";
        SharedPrefUtils.setString("thel_cache", "favorite_moment_list",
                collection);
        DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.collection_success));
    }

    /**
     * 取消收藏
     *
     * @param momentsId
     */
    public static void deleteCollectMoment(String momentsId) {
        // Returns quietly when the id is empty, is "0", or is not in the list, so the "canceled"
        // toast only shows after a real removal.
        if (TextUtils.isEmpty(momentsId) || "0".equals(momentsId) || !isCollected(momentsId)) {
            return;
        }
        String collection = SharedPrefUtils.getString("thel_cache", "favorite_moment_list",
                "");
        // replace removes every occurrence of the bracketed entry, and the rest of the string is
        // stored back unchanged.
        collection = collection.replace("[" + ShareFileUtils.getString("id", "") + "_" + momentsId + "]", "");
        SharedPrefUtils.setString("thel_cache", "favorite_moment_list",
                collection);
        DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.collection_canceled));
    }

    public static void shareMoment(final Activity activity, final DialogUtils dialogUtils, final MomentsBean momentsBean, final String objectId) {

        String shareIcon;
        // Picks a default icon first: topic posts get their own image and every other type,
        // including a null moment, gets the general logo. The branches below may replace it.
        if (momentsBean != null && "theme".equals(momentsBean.momentsType)) {
            shareIcon = "http://static.example/app/share/icon/topicpost_default.png";
        } else {
            shareIcon = "http://static.example/app/share/icon/share_logo.png";
        }
        // With a null moment nothing else happens and no dialog is shown.
        if (momentsBean != null) {
            if ("image".equals(momentsBean.momentsType) || "text_image".equals(momentsBean.momentsType) || "themereply".equals(momentsBean.momentsType)
                    || "theme".equals(momentsBean.momentsType) || "user_card".equals(momentsBean.momentsType)) {// 如果动态内容包含图片，则取第一张图片作为分享图片
                if (!TextUtils.isEmpty(momentsBean.imageUrl)) {
                    // Only the first comma-separated URL is used, so "a.jpg,b.jpg" gives "a.jpg".
                    // An imageUrl made only of commas splits into an empty array, and the default
                    // icon is kept.
                    String[] images = momentsBean.imageUrl.split(",");
                    if (images.length > 0) {
                        shareIcon = images[0];
                    }
                }
            } else if ("voice".equals(momentsBean.momentsType) || "text_voice".equals(momentsBean.momentsType)) {// 声音动态
                if (!TextUtils.isEmpty(momentsBean.albumLogo444)) {
                    shareIcon = momentsBean.albumLogo444;
                }
            } else if ("video".equals(momentsBean.momentsType) || "live".equals(momentsBean.momentsType)) {// 视频动态
                if (!TextUtils.isEmpty(momentsBean.thumbnailUrl)) {
                    shareIcon = momentsBean.thumbnailUrl;
                }
            }

            // 按动态类型选择分享文案
            try {
                // Every branch builds the dialog's title and text from string resources that
                // include the nickname. Where momentsText is empty, that resource text is used as
                // the fallback.
                if ("themereply".equals(momentsBean.momentsType)) {//话题回复
                    String shareText = activity.getResources().getString(R.string.default_share_talk, momentsBean.nickname);
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), activity.getString(R.string.share_theme_reply),
                            TextUtils.isEmpty(momentsBean.momentsText) ? shareText : momentsBean.momentsText, momentsBean.momentsText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                } else if ("theme".equals(momentsBean.momentsType)) {//话题
                    String shareText = activity.getResources().getString(R.string.default_share_talk, momentsBean.nickname);
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), activity.getString(R.string.share_released_topic),
                            TextUtils.isEmpty(momentsBean.momentsText) ? shareText : momentsBean.momentsText, momentsBean.momentsText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                } else if ("video".equals(momentsBean.momentsType)) {//视频
                    String shareText = activity.getResources().getString(R.string.share_video_content, momentsBean.nickname);
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), activity.getString(R.string.share_video_title),
                            TextUtils.isEmpty(momentsBean.momentsText) ? shareText : momentsBean.momentsText, shareText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                } else if ("text_image".equals(momentsBean.momentsType) || "image".equals(momentsBean.momentsType) || "text".equals(momentsBean.momentsType)) {//纯文字和图片
                    String shareText = activity.getResources().getString(R.string.share_theme_content, momentsBean.nickname);
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), activity.getString(R.string.share_theme_journal),
                            TextUtils.isEmpty(momentsBean.momentsText) ? shareText : momentsBean.momentsText, shareText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                } else if ("live".equals(momentsBean.momentsType)) {//直播类型
                    String shareText = activity.getResources().getString(R.string.share_live_titles, momentsBean.nickname);
                    // Live moments use the formatted resource text as the second dialog string and
                    // pass momentsText directly, without the empty-text fallback the other
                    // branches use.
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), shareText, momentsBean.momentsText, momentsBean.momentsText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                } else if ("user_card".equals(momentsBean.momentsType)) {//名片动态
                    String shareText = activity.getResources().getString(R.string.share_card_title, momentsBean.nickname);
                    String defaultContent = activity.getResources().getString(R.string.share_card_content);
                    // Card moments show cardIntro when it is set and fall back to the fixed card
                    // text otherwise.
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), shareText,
                            !TextUtils.isEmpty(momentsBean.cardIntro) ? momentsBean.cardIntro : defaultContent, momentsBean.momentsText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                } else if ("voice".equals(momentsBean.momentsType) || "text_voice".equals(momentsBean.momentsType)) {//声音
                    String shareText = activity.getResources().getString(R.string.share_music_content, momentsBean.nickname);
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), activity.getString(R.string.share_music_title),
                            TextUtils.isEmpty(momentsBean.momentsText) ? shareText : momentsBean.momentsText, shareText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                } else {// 缺省状态
                    String shareText;
                    shareText = activity.getResources().getString(R.string.share_theme_content, momentsBean.nickname);
                    dialogUtils.showShareDialog(activity, activity.getString(R.string.share_title_moment), activity.getString(R.string.share_theme_journal),
                            TextUtils.isEmpty(momentsBean.momentsText) ? shareText : momentsBean.momentsText, shareText,
                            TheLConstants.ALL_MOMENT_SHARE_URL(momentsBean.momentsId), shareIcon, false, true, false);
                }

            } catch (Exception e) {
                // Resource or dialog errors are only printed, and no share dialog appears.
                e.printStackTrace();
            }
        }
    }

    /* app启动后要请求的数据（仅登录后调用） */
    public static void getInitData() {
        // Without a logged-in user nothing is requested, and the red-point state is not pushed
        // either.
        if (!UserUtils.isLogin()) {
            return;
        }
        // The request runs on the IO scheduler and results are handled on the main thread, so
        // preference writes and bridge pushes in onNext happen there. Backpressure drops excess
        // emissions.
        RequestBusiness.getInstance().getBasicInfo().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BasicInfoNetBean>() {
                    @Override
                    public void onNext(BasicInfoNetBean o) {
                        super.onNext(o);
                        // A null response or null data leaves every stored value as it was.
                        if (o != null && o.data != null) {
                            NativeLog.log(TheLApp.getContext(), TAG, "getInitData " + o.data);
                            // The raw basic info goes to the Flutter side and the CDN manager
                            // before the individual fields are copied into preferences.
                            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushInitParams(o.data);
                            CDNBalanceManager.getInstance().initData(o.data.rtmpUrls, o.data.flvInfos, o.data.multiFlvInfos);
                            BasicInfoBean data = o.data;
                            UserUtils.setUserVipLevel(data.level);
                            ShareFileUtils.setInt(TheLConstants.live_permit, o.data.perm);
                            TheLConstants.applyLivePermitPage = data.permApplyUrl;
                            // The IM server list and official ids are saved only when present, so
                            // an empty or missing list keeps the previously stored JSON.
                            if (data.IMServer != null && data.IMServer.size() > 0) {
                                ShareFileUtils.setString("chat_ip", GsonUtils.createJsonString(data.IMServer));
                            }
                            if (o.data.vipSetting != null) {
                                ShareFileUtils.setInt("msg_hiding", o.data.vipSetting.msgHiding);
                                ShareFileUtils.setInt("incognito", o.data.vipSetting.incognito);
                            }
                            ShareFileUtils.setString("user_country_code", o.data.countryCode);
                            ShareFileUtils.setInt("liveUrlSort", o.data.liveUrlSort);
                            ShareFileUtils.setInt("rtmpUrlSort", o.data.rtmpUrlSort);
                            ShareFileUtils.setInt("super_like", o.data.superLikeRetain);

                            // The live stream settings are stored as strings in the separate
                            // "thel_live" store. The same perm value is also written to the main
                            // store below.
                            SharedPrefUtils.setInt("thel_live", "perm", data.perm);
                            SharedPrefUtils.setString("thel_live", "liveWidth", data.liveWidth + "");
                            SharedPrefUtils.setString("thel_live", "liveHeight", data.liveHeight + "");
                            SharedPrefUtils.setString("thel_live", "liveFps", data.liveFps + "");
                            SharedPrefUtils.setString("thel_live", "lowestBps", data.lowestBps + "");
                            SharedPrefUtils.setString("thel_live", "liveBps", data.liveBps + "");
                            SharedPrefUtils.setString("thel_live", "file_top_link", data.topLink);
                            SharedPrefUtils.setInt("thel_live", "onlyText", data.onlyText);
                            ShareFileUtils.setInt("IDENTITY_STATUS", data.identityStatus);
                            ShareFileUtils.setInt("perm", data.perm);
                            //是否外籍用户
                            ShareFileUtils.setInt("is_foreigner", data.isForeigner);
                            ShareFileUtils.setInt("httpsSwitch", data.httpsSwitch);
                            ShareFileUtils.setInt("levelPrivileges", data.levelPrivileges);
                            ShareFileUtils.setInt("imCpSwitch", data.imCpSwitch);
                            //VIP类型
                            ShareFileUtils.setInt("vipType", data.vipType);
                            //官方会话用户
                            if (data.officialIDs != null) {
                                ShareFileUtils.setString("chatOfficialIDs", GsonUtils.createJsonString(data.officialIDs));
                            }
                            TheLApp.enablePubLive = data.enablePubLive;
                            // The user signature from the response is passed on as the last step
                            // of handling it.
                            BusinessUtils.timChatLogin(data.userSig);
                        }
                    }
                });
        // This runs right after subscribing, before the response arrives, because the request
        // itself runs on another thread.
        redPointSwitchState();
    }

    /**
     * 进入直播
     **/
    public static boolean canIntoLiveRoom(Context context, String liveRoom_owner_id) {
        // 拉黑了我的人的直播间进不来
        return !BlackUtils.isBlockMe(liveRoom_owner_id);
    }

    private static void redPointSwitchState() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both flags default to 1 when never set. With only "message_redpoint_likeme" set to
            // 0, the pushed JSON is {"viewMeRedpoint":1,"likeMeRedpoint":0}.
            jsonObject.put("viewMeRedpoint", ShareFileUtils.getInt("message_redpoint", 1));
            jsonObject.put("likeMeRedpoint", ShareFileUtils.getInt("message_redpoint_likeme", 1));
        } catch (JSONException e) {
        }
        // If a put fails, its exception is ignored and whatever was already added is still
        // serialised and pushed to Flutter.
        String redData = jsonObject.toString();
        RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushRedPoint(redData);
    }

    public static void timChatLogin(String userSign) {
    }
}
