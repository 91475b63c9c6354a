package com.selvidor.constants;

import com.selvidor.R;
import com.selvidor.data.local.FileHelper;
import com.selvidor.imp.wink.WinkUtils;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide constants and a few process-wide flags.
 */
public class TheLConstants {

    // Ids of outside services: placeholders, the real ones belong to the release configuration.
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** Original id of the mini program the web page opens. */
    public static final String WX_MINIPROGRAM_RELA_WALKMAN_ID = "YOUR_WX_MINIPROGRAM_ID";

    /** Root of the app's own files; the folders below each end with a separator. */
    public static final String F_ROOTPATH = rootPath();
    public static final String F_TAKE_PHOTO_ROOTPATH = F_ROOTPATH + "photo" + File.separator;
    public static final String F_DOWNLOAD_ROOTPATH = F_ROOTPATH + "download" + File.separator;
    public static final String F_MUSIC_ROOTPATH = F_ROOTPATH + "music" + File.separator;
    public static final String F_VIDEO_ROOTPATH = F_ROOTPATH + "video" + File.separator;
    public static final String F_VOICE_ROOTPATH = F_ROOTPATH + "voice" + File.separator;
    /** Voice messages, one sub-folder per user id. */
    public static final String F_MSG_VOICE_ROOTPATH = F_ROOTPATH + "msg_voice" + File.separator;

    // ShareFileUtils keys
    /** Personalised recommendations on (default) or off. */
    public static final String PERSONALIZED_KEY = "personalized_recommend";
    /** Live permission of the user from the init data, 0 = none. */
    public static final String live_permit = "live_permit";

    /** Whether the user has recharged before, as the pay logs report it; -1 unknown. */
    public static int IsFirstCharge = -1;
    /** Set while the server-maintenance notice is up, so it shows once. */
    public static boolean isServerMaintaining = false;
    /** Page where the user applies for the live permission (from the init data). */
    public static String applyLivePermitPage = "";
    /** Topic links in texts open the topic page while true. */
    public static boolean defaultFlag = true;

    public static final Pattern URL_PATTERN = Pattern.compile(
            "https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");
    /** A topic in a text: #name# on one line. */
    public static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\r\\n]+#");

    /** Small icon of each like type, index = winkCommentType - 1. */
    public static final int[] emojiImagsSmall = {R.drawable.btn_emoji_01_s, R.drawable.btn_emoji_02_s,
            R.drawable.btn_emoji_03_s, R.drawable.btn_emoji_04_s, R.drawable.btn_emoji_05_s,
            R.drawable.btn_emoji_06_s, R.drawable.btn_emoji_07_s, R.drawable.btn_emoji_08_s,
            R.drawable.btn_emoji_09_s};

    /** Wink type name to the code the server takes (the table of WinkUtils). */
    public static final Map<String, String> WINK_TYPE = WinkUtils.WINK_TYPE;

    /** Quick replies offered in chats and in live rooms. */
    public static final String[] IM_FAST_EMOJI = {"\uD83D\uDC4B", "\uD83D\uDE0A", "\uD83D\uDE02", "\uD83D\uDE18",
            "\u2764\uFE0F", "\uD83D\uDC4D", "\uD83C\uDF39", "\uD83D\uDE4F"};
    public static final String[] LIVE_FAST_EMOJI = {"\uD83D\uDC4F", "\u2764\uFE0F", "\uD83D\uDD25", "\uD83D\uDE0D",
            "\uD83D\uDE02", "\uD83C\uDF89", "\uD83D\uDC4D", "\uD83C\uDF39"};

    private static final String WEB_HOST = "https://www.primary.example/";
    /** Detail page of the hot-fast feature; opened without the share menu. */
    public static final String HOT_FAST_DETAIL_URL = WEB_HOST + "h5/pages/hotfast/";

    /** Web page of a moment, as shared to other apps. */
    public static String ALL_MOMENT_SHARE_URL(String momentId) {
        return WEB_HOST + "moment/share?momentId=" + momentId;
    }

    private static String rootPath() {
        try {
            return FileHelper.getInstance().getThelPath() + File.separator;
        } catch (RuntimeException e) {
            // no app context yet: the process temp folder (the cache dir on a device)
            return System.getProperty("java.io.tmpdir") + File.separator + "thel" + File.separator;
        }
    }
}
