/*
 * Answers live-room feature questions mostly by reading keys that AbConfigManager has cached, not
 * a store of its own. Most hidden checks parse the hidden_features value as a JSON list of strings
 * on every call and report whether one feature name is in it. The SVIP and beauty debug checks
 * read svip_switch and the debug item list instead. Several enable checks are plain inverses of
 * hidden checks, so they change together. A call to fetch is gated on the has_logged flag and a 5
 * minute interval before it calls fetchRemoteConfig.
 */
package com.selvidor.config;

import android.content.Context;
import android.text.TextUtils;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;

import java.util.List;

public class LiveConfigManager {
    private static LiveConfigManager sInstance;
    private Context context;
    private String prefName = "live_config_cache";
    private long lastGetTimestamp;
    private static final String TAG = "live_config";

    public static LiveConfigManager get(Context context) {
        if (sInstance == null) {
            synchronized (LiveConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveConfigManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private LiveConfigManager(Context context) {
        this.context = context;
    }

    public void forceFetch() {
        fetchRemoteConfig();
    }

    /**
     * Returns without calling fetchRemoteConfig when has_logged is false; otherwise calls it only
     * when more than 5 minutes separate now from lastGetTimestamp.
     */
    public void fetch() {
        if (!isLogged()) {
            L.d(TAG, "fetch not login ");
            return;
        }

        final long interval = 5 * 60 * 1000L;
        if (((System.currentTimeMillis() - lastGetTimestamp) > interval)) {
            fetchRemoteConfig();
        } else {
            L.d(TAG, "fetch ignore ");
        }
    }

    //改用 LiveAbConfigManager
    private void fetchRemoteConfig() {
    }

    private boolean isLogged() {
        return ShareFileUtils.getBoolean("has_logged", false);
    }

    public boolean isUseRTCEx() {
        return false;
    }

    public boolean isUserAgoraEx = isUserAgoraEx();

    private boolean isUserAgoraEx() {
        return true;
    }

    public boolean isUseRTCExWithVoice() {
        // True unless hotchat_pk is listed in hidden_features, so hiding hot chat PK also turns
        // this off.
        return !isHotChatPKHidden();
    }

    public boolean isBeautySdkDebug() {
        // True only when the AB debug item list contains live_beauty_sdk_log_debug; a null or
        // empty list gives false.
        List<String> abDebugItems = AbConfigManager.get(TheLApp.getContext()).getDebugItems();
        if (abDebugItems != null && abDebugItems.size() != 0) {
            return abDebugItems.contains("live_beauty_sdk_log_debug");
        }
        return false;
    }

    public boolean isRedPacketEnable() {
        // Inverse of isRedPacketHidden, so the same hidden_features entry controls both.
        return !isRedPacketHidden();
    }

    //是否隐藏直播红包功能配置
    public boolean isRedPacketHidden() {
        // An empty or missing hidden_features, or a null list from the parser, counts as not
        // hidden. Matching is exact, so redpacket must appear as a whole list element.
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        String hiddenFeatures = abCfgMgr.getValue("hidden_features", "");
        if (!TextUtils.isEmpty(hiddenFeatures)) {
            List<String> features = GsonUtils.getListObject(hiddenFeatures, String.class);
            if (features != null && features.contains("redpacket")) {
                return true;
            }
        }
        return false;
    }

    //背包
    public boolean isBackPackHidden() {
        // Same lookup, for the backpack entry.
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        String hiddenFeatures = abCfgMgr.getValue("hidden_features", "");
        if (!TextUtils.isEmpty(hiddenFeatures)) {
            List<String> features = GsonUtils.getListObject(hiddenFeatures, String.class);
            if (features != null && features.contains("backpack")) {
                return true;
            }
        }
        return false;
    }

    //PK功能
    public boolean isTeamPkHidden() {
        // Checks the team_pk_v1 entry; team_pk_v2 is checked separately, so the two PK versions
        // can be hidden independently.
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        String hiddenFeatures = abCfgMgr.getValue("hidden_features", "");
        if (!TextUtils.isEmpty(hiddenFeatures)) {
            List<String> features = GsonUtils.getListObject(hiddenFeatures, String.class);
            if (features != null && features.contains("team_pk_v1")) {
                return true;
            }
        }
        return false;
    }

    //PK新版
    public boolean isTeamPkV2Hidden() {
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        String hiddenFeatures = abCfgMgr.getValue("hidden_features", "");
        if (!TextUtils.isEmpty(hiddenFeatures)) {
            List<String> features = GsonUtils.getListObject(hiddenFeatures, String.class);
            if (features != null && features.contains("team_pk_v2")) {
                return true;
            }
        }
        return false;
    }

    //是否隐藏SVIP
    public boolean isSVipHidden() {
        // Hidden when svip_switch is 0, which is also the default for a missing key. Unlike
        // AbConfigManager.isSVipHidden, an empty stored value counts as shown here.
        AbConfigManager abConfigs = AbConfigManager.get(TheLApp.getContext());
        String svip_switch = abConfigs.getValue("svip_switch", "0");
        return svip_switch.equals("0");
    }

    //是否隐藏金币PK
    public boolean isGoldPKHidden() {
        // Same lookup, for the gold_pk entry.
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        String hiddenFeatures = abCfgMgr.getValue("hidden_features", "");
        if (!TextUtils.isEmpty(hiddenFeatures)) {
            List<String> features = GsonUtils.getListObject(hiddenFeatures, String.class);
            if (features != null && features.contains("gold_pk")) {
                return true;
            }
        }
        return false;
    }

    //是否隐藏礼物图鉴
    public boolean isGiftGalleryHidden() {
        // Same lookup, for the gift_gallery_v2 entry.
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        String hiddenFeatures = abCfgMgr.getValue("hidden_features", "");
        if (!TextUtils.isEmpty(hiddenFeatures)) {
            List<String> features = GsonUtils.getListObject(hiddenFeatures, String.class);
            if (features != null && features.contains("gift_gallery_v2")) {
                return true;
            }
        }
        return false;
    }

    //是否隐藏热聊PK
    public boolean isHotChatPKHidden() {
        // Logs the raw hidden_features before checking for hotchat_pk; isUseRTCExWithVoice depends
        // on this result.
        AbConfigManager abCfgMgr = AbConfigManager.get(TheLApp.getContext());
        String hiddenFeatures = abCfgMgr.getValue("hidden_features", "");
        L.d(TAG, " isHotChatPKHidden : " + hiddenFeatures);
        if (!TextUtils.isEmpty(hiddenFeatures)) {
            List<String> features = GsonUtils.getListObject(hiddenFeatures, String.class);
            if (features != null && features.contains("hotchat_pk")) {
                return true;
            }
        }
        return false;
    }
}
