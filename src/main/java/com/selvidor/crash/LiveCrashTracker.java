/*
 * Tracks whether the user is inside a live page, using a scene tag kept in the rela_crash
 * preference file, and turns a crash that happens there into an analytics report on the next
 * start. markLivePageEnter and markLivePageLeave write the tag, saveLiveInfo stores the live type,
 * role, room and user, and handleAppCrash keeps crash text and a time stamp only while the tag
 * reads enter. init resets the tag and then uploads and clears any pending crash. A separate
 * ab_version preference file holds an A/B version string.
 */
package com.selvidor.crash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.selvidor.bean.analytics.AnalyticsBean;
import com.selvidor.modules.live.LiveUtils;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCrashTracker {

    // ab_version
    public static final String SP_AB_VERSION = "ab_version";

    /**
     * Every crash-related key below is stored in this preference file; the A/B version uses its
     * own file named after its key.
     */
    private static final String SP_NAME = "rela_crash";
    // 进入直播页面Tag
    private static final int LIVE_ENTER_TAG = 100;

    // 离开直播页面Tag
    private static final int LIVE_LEAVE_TAG = 199;

    // 用户初始化Tag
    private static final int INIT_TAG = 1;

    private static final String SP_KEY_SCENE_TAG = "scene_tag";

    private static final String SP_KEY_INFO = "crash_info";

    private static final String SP_KEY_ROLE = "role"; // 角色 主播，观众

    private static final String SP_KEY_USERID = "userId"; // userId

    private static final String SP_KEY_ROOMID = "roomId"; // 房间id

    private static final String SP_KEY_LIVE_TYPE = "live_type"; //直播类型  语音，多人语音，视频

    private static final String SP_KEY_TIME = "time"; // 发生错误时间

    public static final String TYPE_VOICE = "voice";//语音

    public static final String TYPE_MULTI_VOICE = "many_people_voice";//多人语音

    public static final String TYPE_VIDEO = "video";//视频

    public static int getUserSceneTagId(Context context) {
        // Returns INIT_TAG (1) when no tag was ever saved; the context argument is not read.
        return SharedPrefUtils.getInt(SP_NAME, SP_KEY_SCENE_TAG, INIT_TAG);
    }

    public static void setUserSceneTag(Context context, int id) {
        SharedPrefUtils.setInt(SP_NAME, SP_KEY_SCENE_TAG, id);
    }

    public static void setSpAbVersion(String abVersions){
        SharedPrefUtils.setString(SP_AB_VERSION, SP_AB_VERSION ,abVersions);
    }

    public static String getAbVersion(){
        try {
            // Any exception from the read is printed and turned into an empty string.
            return SharedPrefUtils.getString(SP_AB_VERSION, SP_AB_VERSION ,"");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void markLivePageEnter(Context context) {
        setUserSceneTag(context, LIVE_ENTER_TAG);
    }

    public static void markLivePageLeave(Context context) {
        setUserSceneTag(context, LIVE_LEAVE_TAG);
    }

    public static void handleAppCrash(Context context, String info) {
        // Only the enter tag (100) records a crash; after a leave mark (199) or a fresh init (1)
        // the crash is ignored.
        if (getUserSceneTagId(context) == LIVE_ENTER_TAG) {
            SharedPrefUtils.setString(SP_NAME, SP_KEY_INFO, info);
            SharedPrefUtils.setLong(SP_NAME, SP_KEY_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Each call overwrites the previous values, and they stay after an upload because only the
     * crash info is cleared.
     */
    public static void saveLiveInfo(String liveType, String role, String roomId, String userId) {
        SharedPrefUtils.setString(SP_NAME, SP_KEY_LIVE_TYPE, liveType);
        SharedPrefUtils.setString(SP_NAME, SP_KEY_ROLE, role);
        SharedPrefUtils.setString(SP_NAME, SP_KEY_ROOMID, roomId);
        SharedPrefUtils.setString(SP_NAME, SP_KEY_USERID, userId);
    }

    public static final String ROLE_HOST = "host"; // 主播

    public static final String ROLE_AUDIENCE = "audience"; // 观众

    /**
     * application onCreate 时可以调用这个方法初始化当前场景
     */
    public static void init(Application theLApp) {

        // The tag is reset first, so a crash in this session is recorded only after the next enter
        // mark; the upload that follows does not read the tag.
        setUserSceneTag(theLApp, INIT_TAG);

        uploadCrashIfExist();
    }

    private static void uploadCrashIfExist() {
        // The stored info text serves only as a pending flag; it is not put into the report.
        if (!TextUtils.isEmpty(SharedPrefUtils.getString(SP_NAME, SP_KEY_INFO, ""))) {
            //上传log
            AnalyticsBean bean = new AnalyticsBean();
            String role = SharedPrefUtils.getString(SP_NAME, SP_KEY_ROLE, "");
            // Any role other than audience, including an empty one, is reported as crash_host.
            if (ROLE_AUDIENCE.equals(role)) {
                bean.logType = "crash_audience";
            } else {
                bean.logType = "crash_host";
            }
            bean.userId = SharedPrefUtils.getString(SP_NAME, SP_KEY_USERID, "");

            JSONObject jsonObject = new JSONObject();
            // A JSONException stops adding fields, but the partly filled object is still sent.
            try {
                jsonObject.put("deviceInfo", BusinessUtils.generateUA());
                jsonObject.put("liveType", SharedPrefUtils.getString(SP_NAME, SP_KEY_LIVE_TYPE, ""));
                jsonObject.put("role", role);
                jsonObject.put("roomId", SharedPrefUtils.getString(SP_NAME, SP_KEY_ROOMID, ""));
                jsonObject.put("userId", SharedPrefUtils.getString(SP_NAME, SP_KEY_USERID, ""));
                // Reads as 0 when no crash time was stored.
                jsonObject.put("time", SharedPrefUtils.getLong(SP_NAME, SP_KEY_TIME, 0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bean.reason = jsonObject.toString();
            // After the push the info is set back to empty, so the same crash is not sent again on
            // a later init.
            LiveUtils.pushLivePointLog(bean);

            //清空刚刚的异常信息
            SharedPrefUtils.setString(SP_NAME, SP_KEY_INFO, "");
        }
    }
}
