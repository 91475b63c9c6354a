/*
 * Stores and reads the app's settings and cached profile fields as key/value pairs in one private
 * SharedPreferences file. A single lazily created static handle is shared by all the getters and
 * setters, and each of them creates it on first use, so no init call is needed, but
 * TheLApp.context must already be set. String values go through AESEncryptor on write and read,
 * while ints, longs and booleans are stored as they are. Higher-level helpers split sign-in and
 * profile beans into separate keys and rebuild them, and record login token data. Match lists are
 * serialized into cache-directory files instead of preferences.
 */
package com.selvidor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.main.me.bean.MyInfoBean;
import com.selvidor.modules.main.me.bean.RoleBean;
import com.selvidor.network.api.loginapi.bean.SignInBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static and the class holds no instance state. Keys are plain strings, so two
 * constants with the same value read and write the same stored entry.
 */
public class ShareFileUtils {
    /**
     * Name of the private preference file behind pref; every accessor uses it except
     * getFlutterBoolean, and clearData empties only this file.
     */
    private static final String SHARED_FILE_NAME = "the_l";
    /**
     * Separate preference file that only getFlutterBoolean reads; nothing in this class writes to
     * it or clears it.
     */
    private static final String SHARED_FLUTTER_NAME = "FlutterSharedPreferences";

    public static final String USER_LEVEL_SETTING = "user_level_setting";// 用户等级设置
    public static final String LEVEL_SETTING_ENTRYLIVE = "level_setting_entrylive";
    public static final String CHAT_IP = "chat_ip";// 聊天IP

    public static final String USER_BACKGROUND = "user_background";// 用户背景图片

    public static final String LIVE_BG_IMAGE_URL = "LIVE_BG_IMAGE_URL";// 直播背景图
    public static final String IS_USE_DEFAULT_BG_IMAGE_URL = "IS_USE_DEFAULT_BG_IMAGE_URL";// 是否使用直播背景图


    public static final String VIP_TYPE = "vipType";// vip等级
    public static final String USER_VIP_LEVEL = "user_vip_level";// vip等级
    public static final String VIP_INCOGNITO = "incognito";// vip隐身权限
    public static final String WINK_HIDING = "wink_hiding";// 眨眼的隐身权限
    public static final String MSG_HIDING = "msg_hiding";// 私信隐身权限

    public static final String LEVEL_PRIVILEGES = "levelPrivileges";

    public static final String MUSIC = "music";
    public static final String MOVIE = "movie";
    public static final String BOOKS = "books";
    public static final String FOOD = "food";
    public static final String INTERESTS = "interests";

    public static final String BUY_VIP_ODER_ID = "oder_id";
    public static final String USER_AGE = "user_age";
    public static final String ABOUT_ME_PUSH = "aboutMe";
    public static final String TU_SDK_MASTER_KEY = "tuSDKMasterKey";
    public static final String IS_HOME_PAGE_GUIDE_SHOWED = "is_home_page_guide_showed";
    public static final String IS_PHOTO_PERMISSION_DIALOG_SHOWED = "is_photo_permission_dialog_showed";//是否显示过获取照片权限的弹窗
    public static final String ACTIVITY_SOUND = "activity_sound";
    public static final String ADS = "ads";
    public static final String ME_ADS = "me_ads";
    public static final String ME_ADS_ID = "me_ads_id";

    public static final String ACCOUNT_AUTO_COMPLETE = "account_auto_complete";
    public static final String AFFECTION = "affection";
    public static final String AGREE_PRIVACY_POLICE = "is_agree_privacy_policy";
    public static final String AMUSEMENT_PARK_UNREAD_COUNT_DATE = "amusement_park_unread_count_date";
    public static final String AR_GIFT_LIST = "ar_gift_list";
    public static final String AR_GIFT_ETAG = "ar_etag";
    public static final String AUTO_PLAY_MOBILE = "auto_play_mobile";
    public static final String AUTO_PLAY_WIFI = "auto_play_wifi";
    public static final String AVATAR = "avatar";
    /**
     * Has the same value as AVATAR, so a write through either constant overwrites the entry the
     * other one reads.
     */
    public static final String AVATAR_PUSH = "avatar";
    public static final String UPDATE_AVATAR = "update_avatar";
    public static final String BEFORE_TIME = "before_time";
    public static final String BIND_CELL = "cell";
    public static final String BIND_WX = "wx";
    public static final String BIND_SINA = "sina";
    public static final String BIRTHDAY = "birthday";
    public static final String MY_ID_CARD = "my_id_card";
    public static final String MY_REAL_NAME = "my_real_name";
    public static final String HTTPS_SWITCH = "httpsSwitch";
    public static final String IM_CP_SWITCH = "imCpSwitch";
    public static final String CHAT_USER_ID = "chat_user_id";
    public static final String CHAT_OFFICIAL_IDS = "chatOfficialIDs";
    public static final String CITY = "city";
    public static final String DEVICE_ID = "device_id";
    public static final String EMAIL = "email";
    public static final String ETHNICITY = "ethnicity";//民族
    public static final String GIFT_LIST = "gift_list";
    public static final String FAST_GIFT_ID_NEW = "fast_gift_id_new";

    public static final String GIFT_ETAG = "etag";
    public static final String HEIGHT = "height";
    public static final String HEIGHT_UNITS = "height_units";
    public static final String ID = "id";
    public static final String IS_FIRST_START = "isFirstStart";
    public static final String IS_NEW_USER = "isNewUser";
    public static final String IS_JUMP_UPDATE_USERINFO_ACTIVITY = "is_jump_update_userinfo_activity";
    public static final String FIRST_RECORD_CLOSE = "first_record_close";

    public static final String MY_MATCH_GUIDE = "match_me_guide_new_settings";//匹配功能，初次设置之后配对页面的引导
    public static final String NEW_MATCH_SETTINGS = "new_match_settings";//是否初次设置过匹配功能

    public static final String MATCH_UPDATE_USERINFO_GUIDE = "match_update_userinfo_guide";//匹配功能里修改资料的时候，如果匹配界面在前台，进行一个引导
    public static final String NEED_COMPLETE_USER_INFO = "need_complete_user_info";//需要完善资料


    public static final String HAS_CHECK_MOMENTS_SERVICE_STARTED = "hasCheckMomentsServiceStarted";//是否检测陌陌服务已开启
    public static final String IS_FIRST_TRANSFER_DATA = "is_first_transfer_data";//喜欢数据转移
    public static final String IS_SHOW_GUIDE_LAYOUT = "is_show_guide_layout";
    public static final String IS_SHOW_LOCATION_PERMISSION_DIALOG = "is_show_location_permission_dialog";
    public static final String IS_SHOW_USER_INFO_CHAT_GUIDE = "is_show_user_info_chat_guide";
    public static final String IS_TEST = "is_test";
    public static final String KEY = "key";
    public static final String LIVECITY = "livecity";
    public static final String TRAVELCITY = "travelcity";
    public static final String SHOW_REQUEST_PERMISSTION_RATIONALE = "showRequestPermisstionRationale";

    public static final String LOCATION = "location";
    public static final String LOCATION_STATUS = "location_status";
    public static final String MESSAGE_USER = "message_user";
    public static final String MESSAGE_PASSWORD = "message_password";
    public static final String MOOD_MESSAGE = "mood_message";
    public static final String needShowUpdateView = "needShowUpdateView";
    public static final String NEW_CHECK = "newCheckshow";
    public static final String NEW_CHECK_NUM = "checkNewNum";
    public static final String MATCH_NEW_LIKE_ME_COUNT = "new_like_me_count";//有多少人喜欢过我
    public static final String HAS_LOGGED = "has_logged";
    /**
     * Shares the value "checkNewNum" with NEW_CHECK_NUM, so both constants address one stored
     * number.
     */
    public static final String NEW_LIKE_NUM = "checkNewNum";
    public static final String NOT_REPLY_MECOUNT = "notReplyMeCount";
    public static final String SUM_LIKE_COUNT = "sumLikeCount";//喜欢数+超级喜欢数

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String USER_COUNTRY_CODE = "user_country_code";
    public static final String MATCH_CURRENT_PAGE_ID = "match_current_page_id";//从哪个页面进入匹配功能，有多个地方可以进入匹配功能
    public static final String MATCH_NEXT_TIME = "match_next_time";//下一次进入匹配的时间
    public static final String MATCH_LOG = "match_log";
    public static final String LIVE_LOG = "live_log";

    public static final String MSG_AUTH_TOKEN = "msg_auth_token";
    public static final String NEAR_BY_USER = "near_by_user";
    public static final String NEAR_BY_USER_TIMESTAMP = "near_by_user_timestamp";
    public static final String NEAR_BY_USER_TOTAL = "near_by_user_total";
    public static final String OCCUPATION = "occupation";
    public static final String OTHERS = "others";
    public static final String OUT_LEVEL = "out_level";
    public static final String PERM = "perm";
    public static final String IS_PRIVATE = "is_private";
    public static final String PROFESSIONAL_TYPES = "professional_types";
    public static final String PURPOSE = "purpose";
    public static final String PUSH_CACHE_DATA = "push_cache_data";
    public static final String MOMENTS_MSG_NUM = "MomentsMsgNum";
    public static final String UNREAD_MOMENTS_MSG_NUM = "unreadMomentsMsgNum";
    public static final String RATIO = "ratio";
    public static final String NO_RATIO = "no_ratio";
    public static final String RELEASED_LIVE_IMAGE = "released_live_image";
    public static final String RELEASED_LIVE_TITLE = "released_live_title";
    public static final String RELEASED_LIVE_PASSWORD = "released_live_password";
    public static final String RELEASED_LIVE_CLASSIFY = "released_live_classify";
    public static final String RELEASED_VOICE_COLOR_KEY = "released_voice_color_key";//发布语音直播的背景图缓存key
    public static final String RELEASED_VOICE_COLOR_IMAGE = "released_voice_color_image";//发布语音直播的背景图缓存

    public static final String ROLE_NAME = "role_name";
    public static final String WANT_ROLE = "want_role";
    public static final String SOFT_KEYBOARD_HEIGHT = "soft_keyboard_height";
    public static final String STICKER = "stickers";
    public static final String STICKER_STORE_ID = "STICKER_STORE_ID";
    public static final String STICKER_TIPS = "sticker_visible";
    public static final String USER_LEVEL = "user_level";//等级
     public static final String USER_THEL_ID = "thelID";
    public static final String USER_NAME = "name";
    public static final String WEIGHT = "weight";
    public static final String WEIGHT_UNITS = "weight_units";
    public static final String WX_LOGIN_TOKEN = "wx_login_token";
    public static final String WX_LOGIN_TIME = "wx_login_time";
    public static final String WX_LOGIN_USER_INFO = "wx.login_user_info";


    public static final String LIVE_NOTICE_EDIT = "发布直播提示";
    public static final String LIVE_NOTICE_SHOW = "观看直播提示";


    public static final String FLUTTER_PROXY = "flutter_proxy";
    public static final String FLUTTER_PROXY_OPEN = "flutter_proxy_open";

    public static final String PHOTO_WALL_PUSH = "photoWall";
    public static final String PROFILE_PUSH = "profile";
    public static final String FOLLOW_TAG_PUSH = "followTag";

    public static final String CLOSE_NONYMOUS_BROWSING = "close_nonymous_browsing";
    public static final String UX_SURVEY_MODE = "uxSurveyMode";
    public static final String USER_INFO_CHAT_GUIDE = "user_info_chat_guide";
    public static final String MATCH_FIRST_UNLIKE = "first_unlike";
    public static final String MATCH_FIRST_LIKE = "first_like";
    public static final String MATCH_FIRST_SUPER_UNLIKE = "first_super_unlike";
    public static final String MATCH_FROM_PAGE = "match_from_page";
    public static final String MATCH_FROM_PAGE_ID = "match_from_page_id";
    public static final String MATCH_LIKE_ME_LIST_CURSOR = "match_like_me_list_cursor";
    public static final String MATCH_LIKE_ME_OLD_CURSOR = "match_like_me_old_cursor";
    public static final String MATCH_LIKE_ME_NEW_CURSOR = "match_like_me_new_cursor";
    public static final String MATCH_SAW_LIKE_ME = "match_saw_like_me";
    public static final String MATCH_ME_GUIDE_FIRST = "match_me_guide_first";//匹配推荐界面，只首次显示我的喜欢，黄色光点显示
    public static final String SUPER_LIKE = "super_like";
    public static final String Level = "level";
    public static final String PUSH_TIPS_CLOSE_TIME = "push_tips_close_time";
    public static final String MSG_HIDING_CLOSE_TIME = "msg_hiding_close_time";
    public static final String LAST_LOCATION_TIME = "last_location_time";
    public static final String MESSAGE_REDPOINT = "message_redpoint";
    public static final String MESSAGE_REDPOINT_LIKEME = "message_redpoint_likeme";
    public static final String MESSAGE_SOUND = "message_sound";
    public static final String MUST_COMPLETE_USER_INFO = "must_complete_user_info";
    public static final String NEARBY_COVER_GUIDE = "nearby_cover_guide";
    public static final String NEARBY_FILTER_GUIDE = "nearby_filter_guide";
    public static final String NEARBY_PEOPLE_GUIDE = "nearby_people_guide";//附近的人匹配动画
    public static final String FIRSTREGISTER = "firstRegister";
    public static final String SECRETLY_FOLLOW = "secretly_follow";
    public static final String SECRET_WATCH_TIME = "secret_watch_time";
    public static final String SHOW_DRAG_PHOTO_GUIDE = "show_drag_photo_guide";
    public static final String AD_HIDE = "ad_hide";
    public static final String RTMP_URL_SORT = "rtmpUrlSort";
    public static final String LIVE_URL_SORT = "liveUrlSort";
    public static final String LIVE_PUSH = "live";

    public static final String  HTTP_HOST = "http_host";
    public static final String  IM_HOST = "im_host";
    public static final String  HTTP_URL = "http_url";
    public static final String  localLanguage = "localLanguage";

    public static final String UMENG_TOKEN = "umeng_token";


    public static final String IS_SECOND_TRANSFER_DATA = "is_second_transfer_data";
    public static final String LAST_COUNT_DOWN = "last_count_down";

    public static final String IS_CLOSE_MSG_HIDING = "is_close_msg_hiding";//关闭使用私信隐身功能

    public static final String NOTIFIED_ACTIVITY_COMMENT_TEXT = "notified_act_commentText";
    public static final String NOTIFIED_ACTIVITY_NICKNAME = "notified_act_nickname";//通知时的个人昵称
    public static final String NOTIFIED_ACTIVITY_TYPE = "notified_act_type";


    public static final String FAST_GIFT_TIP = "has_fast_gift_tip";//开启快速跳转礼物界面礼物的提示
    public static final String GIFT_BLINDBOX_TIP = "gift_blindbox_tips";//首次打开盲盒礼物提示
    public static final String FAST_GIFT_NO_REMINDER = "fast_gift_no_reminder";//在计费弹窗里面是否有勾选不再提示的提示文字
    public static final String IS_FIRST_MATCH = "is_first_match";//是否第一次点击匹配
    public static final String LiNK_MIC_TIPS = "link_mic_tips";
    public static final String IS_FIRST_SHOW_PUSH_DIALOG = "is_first_show_push_dialog";//是否第一次显示开启推送的弹窗
    public static final String IS_FIRST_SHOW_MASK = "is_first_show_mask";//是否第一次显示搜索和好友信息界面的mask
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String IS_FOLLOW_USER = "is_follow_user";
    public static final String IS_REQUEST_LOCATION_PERMISSION_DENIED = "is_request_location_permission_denied";//用户是否拒绝了自动开启位置功能
    public static final String IS_FIRST_SHOW_MOMENT_TO_CHAT = "is_first_show_moment_to_chat";//是否第1次在陌陌页面显示发起聊天
    public static final String IS_FOREIGNER = "is_foreigner";//是否是外国人，例如俄语，阿拉伯语

    public static final String LIVE_MOMENT_AUTOPLAY = "live_moment_autoplay";//附近陌陌自动播放视频直播
    public static final String VIDEO_MOMENT_AUTOPLAY = "video_moment_autoplay";//附近陌陌自动播放视频时光机
    public static final String TIME_MACHANE_NOT_READ="时光机有未读信息";


    public static final String FRIENDS_FOLLOW_TOTAL = "friends_follow_total";
    public static final String FRIENDS_FANS_TOTAL = "friends_fans_total";
    public static final String FRIENDS_LIKED_TOTAL = "friends_liked_total";
    public static final String FRIENDS_FRIENDS_TOTAL = "friends_friends_total";

    public static final String IS_RELEASE_MOMENT = "is_release_moment";
    public static final String IS_GO_TO_TOP_TIP_SHOWED = "is_go_to_top_showed";
    public static final String INTRO = "intro";

    public static final String CHAT_MATCH_FOLLOW_TIPS = "chat_match_follow_tips";//匹配或附近聊天关注人时的提示弹窗今天是否不再显示
    public static final String CHAT_UN_FOLLOW_TIPS = "chat_un_follow_tips";//在陌生人界面取消关注时候的弹窗今天是否不再显示

    public static final String CERTIFICATION_TYPE = "cerrification_type";

    public static final String Brocaster_ID = "Brocaster_ID";

    // livePk开始动效标志
    public static final String LIVE_PK_NEWS = "live_pk_news_v2";
    public static final String LIVE_GIFT_GIFT_LIAN = "live_gift_gift_lian";


    public static final String VIP_CONFIG_PAGE_SHOWED_TIME = "vipConfigPageShowedTime";//展示过的弹窗时间
    public static final String BLOCK_ME_LIST = "block_me_list";//block me 列表
    public static final String WINK_LIST_HIDING_TIME = "wink_list_hiding_time";//wink隐身的时间

    public static final String IS_CLOSE_WINK_HIDING_TIPS = "is_close_wink_hiding_tips";//关闭使用眨眼隐身功能提示


    /**
     * Shared handle to the SHARED_FILE_NAME file, created on first use by whichever accessor runs
     * first; clearData reassigns it before clearing.
     */
    private static SharedPreferences pref;

    /**
     * Returns the decrypted value stored under key, or def when nothing usable can be read. Values
     * written by setString are encrypted, so they must be read back through this method and not
     * through pref directly.
     */
    public static String getString(String key, String def) {
        try {
            if (pref == null) {
                pref = TheLApp.context.getSharedPreferences(
                        SHARED_FILE_NAME, Context.MODE_PRIVATE);
            }
            try {
                // The stored text, or def when the key is absent, is passed to decrypt with the
                // same fixed key string that setString uses for encryption.
                return AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", pref.getString(key, def));
            } catch (Exception e) {
                // When decryption throws, the raw stored text is returned as it is; this also
                // reads back values that setString stored without encryption after its own
                // encryption step failed.
                return pref.getString(key, def);
            }
        } catch (Exception e) {
            // Any failure outside decryption, such as a missing context while opening the file, is
            // reduced to the caller's default instead of being thrown.
            return def;
        }
    }

    /**
     * Ints are stored without encryption, and this method has no try block, unlike getString. A
     * key that holds a value of another type makes SharedPreferences throw ClassCastException to
     * the caller.
     */
    public static int getInt(String key, int def) {
        if (pref == null) {
            pref = TheLApp.context.getSharedPreferences(
                    SHARED_FILE_NAME, Context.MODE_PRIVATE);
        }
        return pref.getInt(key, def);
    }

    /**
     * Same as getInt for long values. Callers use 0 as the default to mean that no time has been
     * recorded.
     */
    public static long getLong(String key, long def) {
        if (pref == null) {
            pref = TheLApp.context.getSharedPreferences(
                    SHARED_FILE_NAME, Context.MODE_PRIVATE);
        }
        return pref.getLong(key, def);
    }

    /**
     * Same as getInt for booleans, read from the main file only; flags written by the Flutter side
     * must be read with getFlutterBoolean.
     */
    public static boolean getBoolean(String key, boolean def) {
        if (pref == null) {
            pref = TheLApp.context.getSharedPreferences(
                    SHARED_FILE_NAME, Context.MODE_PRIVATE);
        }
        return pref.getBoolean(key, def);
    }

    /**
     * Reads a boolean from the Flutter preference file, reopening it on each call without caching
     * a handle and without decryption.
     */
    public static boolean getFlutterBoolean(String key, boolean def) {
        SharedPreferences preferences = TheLApp.context.getSharedPreferences(SHARED_FLUTTER_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    /**
     * Encrypts value before storing it, so the stored text is readable only through getString.
     */
    public static void setString(String key, String value) {
        if (pref == null) {
            pref = TheLApp.context.getSharedPreferences(
                    SHARED_FILE_NAME, Context.MODE_PRIVATE);
        }

        try {
            // The key string given here must match the one in getString's decrypt call, or later
            // reads fall back to returning the raw encrypted text.
            String encrypt = AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", value);
            pref.edit().putString(key, encrypt).apply();
        } catch (Exception e) {
            // If encryption throws, the plain value is stored instead; getString's fallback path
            // still returns it correctly.
            pref.edit().putString(key, value).apply();
        }
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a read
     * that follows in the same process sees the new value.
     */
    public static void setInt(String key, int value) {
        if (pref == null) {
            pref = TheLApp.context.getSharedPreferences(
                    SHARED_FILE_NAME, Context.MODE_PRIVATE);
        }
        pref.edit().putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        if (pref == null) {
            pref = TheLApp.context.getSharedPreferences(
                    SHARED_FILE_NAME, Context.MODE_PRIVATE);
        }
        pref.edit().putLong(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        if (pref == null) {
            pref = TheLApp.context.getSharedPreferences(
                    SHARED_FILE_NAME, Context.MODE_PRIVATE);
        }
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in SHARED_FILE_NAME, including login and profile data, but leaves the
     * Flutter file and the match cache files alone. The handle is reassigned first so the clear
     * always runs on a live instance.
     */
    public static void clearData() {
        pref = TheLApp.context.getSharedPreferences(
                SHARED_FILE_NAME, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }


    /**
     * Page and entry-point keys; homePage is stored under "friendmoments", which differs from its
     * constant name.
     */
    public static final String nearMoments = "nearMoments";
    public static final String homePage = "friendmoments";
    public static final String homePageId = "homePageId";
    public static final String perfectMatch = "perfectMatch";
    public static final String nearPeoplePage = "nearPeoplePage";
    public static final String nearPeoplePageId = "nearPeoplePageId";
    public static final String rolePosition = "rolePosition";
    public static final String rootSwitchPage = "rootSwitchPage";
    public static final String rootSwitchPageId = "rootSwitchPageId";
    /**
     * Push-category keys. recordPush is stored as "view", and superLike ("superLike") is a
     * different entry from SUPER_LIKE ("super_like").
     */
    public static final String themePush = "theme";
    public static final String messagePush = "message";
    public static final String commentReplyPush = "commentReply";
    public static final String commentTextPush = "commentText";
    public static final String commentWinkPush = "commentWink";
    public static final String winkPush = "wink";
    public static final String followerPush = "follower";
    public static final String videoPush = "video";
    public static final String recordPush = "view";
    public static final String bindedPhoneUrl = "bindedPhoneUrl";
    public static final String likeMe = "likeMe";
    public static final String exitMatch = "EXITMATCH";
    public static final String superLike = "superLike";
    public static final String await = "await";

    /**
     * Caches the sign-in response as separate encrypted strings, then derives the
     * need-complete-info flag and the ratio entries. It returns early only when the bean or its
     * data is null; the user and auth objects are read without checks.
     */
    public static void saveUserData(SignInBean userBean) {
        L.d(" saveUserData : 缓存数据 ");
        if (userBean == null || userBean.data == null) {
            return;
        }
        L.d(" saveUserData : userBean.data.key " + userBean.data.key);
        // The session key is stored first under KEY, and the numeric user id is stored as text,
        // for example 1024 becomes "1024".
        ShareFileUtils.setString(ShareFileUtils.KEY, userBean.data.key);
        ShareFileUtils.setString(ShareFileUtils.ID, String.valueOf(userBean.data.user.id));
        ShareFileUtils.setString(ShareFileUtils.USER_NAME, userBean.data.user.nickName);
        ShareFileUtils.setString(ShareFileUtils.USER_THEL_ID, userBean.data.user.userName);
        ShareFileUtils.setString(ShareFileUtils.AVATAR, userBean.data.user.avatar);
        ShareFileUtils.setString(ShareFileUtils.MESSAGE_USER, userBean.data.user.messageUser);
        ShareFileUtils.setString(ShareFileUtils.MESSAGE_PASSWORD, userBean.data.user.messagePassword);
        ShareFileUtils.setString(ShareFileUtils.ROLE_NAME, userBean.data.user.roleName);
        // A missing or empty phone binding is saved as "", so a binding left over from an earlier
        // account is overwritten instead of kept.
        if (!TextUtils.isEmpty(userBean.data.auth.cell)) {
            ShareFileUtils.setString(ShareFileUtils.BIND_CELL, userBean.data.auth.cell);
        } else {
            ShareFileUtils.setString(ShareFileUtils.BIND_CELL, "");
        }
        // The same clearing rule applies to the WeChat binding.
        if (!TextUtils.isEmpty(userBean.data.auth.wx)) {
            ShareFileUtils.setString(ShareFileUtils.BIND_WX, userBean.data.auth.wx);
        } else {
            ShareFileUtils.setString(ShareFileUtils.BIND_WX, "");
        }

        // The profile counts as complete only when userName, avatar, nickName and roleName are all
        // non-empty. For example, an empty avatar alone sets NEED_COMPLETE_USER_INFO to true.
        if (!TextUtils.isEmpty(userBean.data.user.userName) && !TextUtils.isEmpty(userBean.data.user.avatar) && !TextUtils.isEmpty(userBean.data.user.nickName) && !TextUtils.isEmpty(userBean.data.user.roleName)) {
            ShareFileUtils.setBoolean(ShareFileUtils.NEED_COMPLETE_USER_INFO, false);
        } else {
            ShareFileUtils.setBoolean(ShareFileUtils.NEED_COMPLETE_USER_INFO, true);
        }
        // The ratio is saved twice: as an int under RATIO, which getUserRatio reads, and as text
        // under NO_RATIO, for example 3 becomes "3".
        savaUserRatio(userBean.data.user.ratio);
        ShareFileUtils.setString(ShareFileUtils.NO_RATIO, String.valueOf(userBean.data.user.ratio));
    }

    /**
     * Writes each profile field to its own key; a null bean writes nothing. getUserData reads back
     * this same set of keys.
     */
    public static void saveUserData(MyInfoBean myInfoBean) {
        if (myInfoBean != null) {
            // Only the avatar is replaced with "" when null; every other field is passed to
            // setString unchanged, even when null.
            setString(AVATAR, myInfoBean.avatar != null ? myInfoBean.avatar : "");
            setString(USER_NAME, myInfoBean.nickName);
            setInt(IS_PRIVATE, myInfoBean.isPrivate);
            setString(USER_THEL_ID, myInfoBean.userName);
            setString(BIRTHDAY, myInfoBean.birthday);
            setString(HEIGHT, myInfoBean.height);
            setString(WEIGHT, myInfoBean.weight);
            setString(ROLE_NAME, myInfoBean.roleName);
            setString(AFFECTION, myInfoBean.affection);
            setString(PURPOSE, myInfoBean.purpose);
            setString(WANT_ROLE, myInfoBean.wantRole);
            setString(PROFESSIONAL_TYPES, myInfoBean.professionalTypes);
            setString(OUT_LEVEL, myInfoBean.outLevel);
            setString(ETHNICITY, myInfoBean.ethnicity);
            setString(OCCUPATION, myInfoBean.occupation);
            setString(LIVECITY, myInfoBean.livecity);
            setString(TRAVELCITY, myInfoBean.travelcity);
            setString(LOCATION, myInfoBean.location);
            setString(MOVIE, myInfoBean.movie);
            setString(MUSIC, myInfoBean.music);
            setString(BOOKS, myInfoBean.books);
            setString(FOOD, myInfoBean.food);
            setString(INTERESTS, myInfoBean.interests);
            setString(INTRO, myInfoBean.intro);
        }
    }

    /**
     * Builds a fresh bean from the keys that saveUserData(MyInfoBean) writes. Missing string
     * entries default to "" and isPrivate defaults to 0, so the result is never null.
     */
    public static MyInfoBean getUserData() {
        MyInfoBean myInfoBean = new MyInfoBean();
        myInfoBean.avatar = getString(AVATAR, "");
        myInfoBean.isPrivate = getInt(IS_PRIVATE, 0);
        myInfoBean.nickName = getString(USER_NAME, "");
        myInfoBean.userName = getString(USER_THEL_ID, "");
        myInfoBean.birthday = getString(BIRTHDAY, "");
        myInfoBean.height = getString(HEIGHT, "");
        myInfoBean.weight = getString(WEIGHT, "");
        myInfoBean.roleName = getString(ROLE_NAME, "");
        myInfoBean.affection = getString(AFFECTION, "");
        myInfoBean.purpose = getString(PURPOSE, "");
        myInfoBean.wantRole = getString(WANT_ROLE, "");
        myInfoBean.professionalTypes = getString(PROFESSIONAL_TYPES, "");
        myInfoBean.outLevel = getString(OUT_LEVEL, "");
        myInfoBean.ethnicity = getString(ETHNICITY, "");
        myInfoBean.occupation = getString(OCCUPATION, "");
        myInfoBean.livecity = getString(LIVECITY, "");
        myInfoBean.travelcity = getString(TRAVELCITY, "");
        myInfoBean.location = getString(LOCATION, "");
        myInfoBean.movie = getString(MOVIE, "");
        myInfoBean.music = getString(MUSIC, "");
        myInfoBean.books = getString(BOOKS, "");
        myInfoBean.food = getString(FOOD, "");
        myInfoBean.interests = getString(INTERESTS, "");
        myInfoBean.intro = getString(INTRO, "");

        return myInfoBean;
    }

    /**
     * True only when IS_PRIVATE holds exactly 1; an unset key (default 0) or any other number
     * counts as not private.
     */
    public static boolean isOpenPrivateAccount() {
        return getInt(ShareFileUtils.IS_PRIVATE, 0) == 1;
    }

    /**
     * Builds a per-user key, so each account on the device keeps its own mood text. For example,
     * user id 77 gives "mood_message_77", an entry separate from MOOD_MESSAGE.
     */
    public static String getMoodMessageSPKey() {
        return "mood_message_" + UserUtils.getMyUserId();
    }

    /**
     * Stores the ratio as an unencrypted int under RATIO, the entry that getUserRatio reads.
     */
    public static void savaUserRatio(int ratio) {
        setInt(RATIO, ratio);
    }

    /**
     * Returns the stored ratio when it is positive, or 0 otherwise. For example, a stored -2 or a
     * missing entry both give 0, and a stored 4 gives 4.
     */
    public static int getUserRatio() {
        int ratio = getInt(RATIO, 0);
        if (ratio > 0) {
            return ratio;
        }
        return 0;
    }

    /**
     * Stores the first-login marker as an encrypted string, which isFirstLogin reads back.
     */
    private static void setLogin(String is_first) {
        ShareFileUtils.setString(ShareFileUtils.IS_FIRST_LOGIN, is_first);
    }

    /**
     * Passes null as the default, so callers must handle a null result when the marker was never
     * written.
     */
    public static String isFirstLogin() {
        return getString(ShareFileUtils.IS_FIRST_LOGIN, null);
    }

    /**
     * Reads the WeChat login token, passing null as the default for when none has been saved.
     */
    public static String getWxLoginToken() {
        return getString(ShareFileUtils.WX_LOGIN_TOKEN, null);
    }

    public static void setWxLoginToken(String wxLoginToken) {
        ShareFileUtils.setString(ShareFileUtils.WX_LOGIN_TOKEN, wxLoginToken);
    }

    /**
     * Returns the login time as epoch milliseconds; 0 means no time is recorded, because both the
     * default and clearLoginTime use 0.
     */
    public static long getWxLoginTime() {
        return getLong(ShareFileUtils.WX_LOGIN_TIME, 0);
    }

    /**
     * Records the current wall-clock time in milliseconds. Elapsed time is the difference between
     * System.currentTimeMillis() and getWxLoginTime().
     */
    public static void setWxLoginTime() {
        ShareFileUtils.setLong(ShareFileUtils.WX_LOGIN_TIME, System.currentTimeMillis());
    }

    /**
     * Writes 0 instead of removing the key, which reads the same as a key that was never set.
     */
    public static void clearLoginTime() {
        ShareFileUtils.setLong(ShareFileUtils.WX_LOGIN_TIME, 0);
    }

    /**
     * Reads the saved WeChat user-info string through getString, passing null as the default.
     */
    public static String getWxLoginUserInfo() {
        return getString(ShareFileUtils.WX_LOGIN_USER_INFO, null);
    }

    public static void setWxLoginUserInfo(String userInfo) {
        ShareFileUtils.setString(ShareFileUtils.WX_LOGIN_USER_INFO, userInfo);
    }

    public static boolean isGlobalVersion() {
        return "com.selvidor.global".equals("com.selvidor.global") || !Locale.SIMPLIFIED_CHINESE.getLanguage().equals(DeviceUtils.getLanguage2());
    }

    /**
     * 保存匹配数据
     */
    public static <T> void setMatchData(List<T> list, int type, String key) {
        // Writes the list to the file "match" + key in the app cache directory using Java
        // serialization. Only type 0 has a file, and any other type returns without writing. The
        // list and its elements must be Serializable. Note that the argument order differs from
        // getMatchData, which takes key before type.
        File cacheDir = TheLApp.context.getCacheDir();
        File file = null;
        if (0 == type) {
            String fileName = "match" + key;
            file = new File(cacheDir, fileName);
        }

        // only type 0 has a cache file
        if (file == null) {
            return;
        }

        // The old file is deleted before the write. If serialization then fails, the IOException
        // is only printed, and whatever partial file is left makes getMatchData return null.
        if (file.exists()) {
            file.delete();
        }

        try (ObjectOutputStream showCommentCursorObj = new ObjectOutputStream(new FileOutputStream(file))) {
            showCommentCursorObj.writeObject(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取匹配数据
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getMatchData(String key, int type) throws IllegalAccessException, InstantiationException {
        // Reads back the list written by setMatchData for the same key. It returns null when type
        // is not 0, when the file does not exist, or when reading or casting fails. The element
        // type T is not checked, so a wrong type surfaces only when the caller uses the elements.
        File cacheDir = TheLApp.context.getCacheDir();

        if (0 == type) {
            String fileName = "match" + key;
            File file = new File(cacheDir, fileName);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream commentCursorObj = new ObjectInputStream(new FileInputStream(file))) {
                return (List<T>) commentCursorObj.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Maps a list position to a RoleBean holding a role index and that index's label from
     * R.array.userinfo_role. Position 0 maps to index 5, and positions 1 to 5 map to index
     * position minus 1; for example, position 3 gives RoleBean(2, label[2]). Any other position
     * returns null. The array must hold at least six entries, or the lookup throws.
     */
    public static RoleBean getRoleBean(int position) {
        SparseArray<RoleBean> roles = new SparseArray<>();
        roles.put(0, new RoleBean(5, TheLApp.context.getResources().getStringArray(R.array.userinfo_role)[5]));
        roles.put(1, new RoleBean(0, TheLApp.context.getResources().getStringArray(R.array.userinfo_role)[0]));
        roles.put(2, new RoleBean(1, TheLApp.context.getResources().getStringArray(R.array.userinfo_role)[1]));
        roles.put(3, new RoleBean(2, TheLApp.context.getResources().getStringArray(R.array.userinfo_role)[2]));
        roles.put(4, new RoleBean(3, TheLApp.context.getResources().getStringArray(R.array.userinfo_role)[3]));
        roles.put(5, new RoleBean(4, TheLApp.context.getResources().getStringArray(R.array.userinfo_role)[4]));
        // The table is rebuilt on every call, so changes to the resource array show up
        // immediately.
        return roles.get(position);
    }


    /**
     * Groups the key for the PerfectMatch screen apart from the flat constant list above.
     */
    public static class PerfectMatch {
        public static final String IS_FIRST_OPEN = "pm_is_first_open";//PerfectMatch是不是第一次打开
    }


}
