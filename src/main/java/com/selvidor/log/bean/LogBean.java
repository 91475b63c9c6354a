/*
 * Mutable log record holding app and device fields copied from AppBean, plus per-request fields
 * such as request, response, status and duration. Instances come from a shared static pool through
 * obtain() and go back through release(), so a caller must stop using an object once it is
 * released. The record renders either as a tab-separated line, which also pulls user and device
 * values from utility classes, or as a JSON object with the app and device fields and the content.
 */
package com.selvidor.log.bean;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.PhoneUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class LogBean {
    /**
     * Shared by all threads; every change to it happens while its lock is held.
     */
    private static final List<LogBean> mPool = new LinkedList<>();
    private static final String TAG = "LogBean";
    protected long time;
    protected int platform;
    protected String app_name;
    protected String app_version;
    protected String manufacturer;
    protected String device_model;
    protected String device_id;
    public String os_version;
    protected String os_build;
    protected String os_platform; // 操作系统
    protected String app_id;
    public String type;
    public String name;
    public String tag;
    public String content;
    public String request;
    public String requestHeader;
    public String response;
    public String responseHeader;
    public int status_code;
    public String error_msg;
    public String url;
    public String duration;

    protected LogBean() {
        init();
    }

    public static LogBean obtain() {
        LogBean pooledObject;

        // The unlocked size check skips locking when the pool looks empty. It is repeated under
        // the lock because another thread may have taken the last object in between.
        if (mPool.size() > 0) {
            synchronized (mPool) {
                if (mPool.size() > 0) {
                    pooledObject = mPool.get(0);
                    mPool.remove(0);
                    // init resets only app and device fields; the per-log fields are cleared here.
                    pooledObject.init();
                    pooledObject.type = null;
                    pooledObject.name = null;
                    pooledObject.content = null;
                    pooledObject.request = null;
                    pooledObject.requestHeader = null;
                    pooledObject.response = null;
                    pooledObject.responseHeader = null;
                    pooledObject.status_code = 0;
                    pooledObject.error_msg = null;
                    pooledObject.url = null;
                    pooledObject.duration = null;
                    return pooledObject;
                }
            }
        }

        // Reached when the pool is empty, so a fresh object is made; it enters the pool only when
        // release() is called.
        pooledObject = new LogBean();

        return pooledObject;
    }

    public void release() {
        // Objects released while the pool already holds 256 are not kept and are left to the
        // garbage collector.
        final int DPOOL_MAX = 256;

        synchronized (mPool) {
            if (mPool.size() < DPOOL_MAX) {
                mPool.add(this);
            }
        }
    }

    public void init() {
        // The tag field is also reset here from AppBean, so obtain() does not need to clear it.
        platform = 2;
        app_name = AppBean.APP_NAME;
        app_version = AppBean.APP_VERSION;
        os_version = AppBean.ANDROID_VERSION;
        os_build = AppBean.ANDROID_BUILD;
        device_model = AppBean.PHONE_MODEL;
        device_id = AppBean.DEVICE_IDENTIFIER;
        manufacturer = AppBean.PHONE_MANUFACTURER;
        tag = AppBean.APP_TAG;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("logType=").append(type).append("\t");

        // Unlike the JSON form, this line reads user id, user key, OS version, client version and
        // device id from utility calls at format time, not from the object's fields.
        sb.append("userId=").append(Utils.getMyUserId()).append("\t");

        sb.append("userKey=").append(UserUtils.getUserKey()).append("\t");

        String os = "Android " + PhoneUtils.getOSVersion();
        sb.append("os=").append(os).append("\t");

        sb.append("clientVersion=").append(DeviceUtils.getClientVersion(TheLApp.getContext())).append("\t");
        sb.append("deviceId=").append(DeviceUtils.getDeviceId()).append("\t");

        sb.append("body=").append("test").append("\t");

        sb.append("request=").append(request).append("\t");

        sb.append("requestHeader=").append(requestHeader).append("\t");

        sb.append("response=").append(response).append("\t");

        sb.append("responseHeader=").append(responseHeader).append("\t");

        sb.append("status_code=").append(status_code).append("\t");

        sb.append("error_msg=").append(error_msg).append("\t");

        sb.append("url=").append(url).append("\t");

        sb.append("duration=").append(duration);

        return sb.toString();
    }

    public String toJsonString() {
        JSONObject user = new JSONObject();
        try {
            user.put("app_name", app_name);
            user.put("app_version", app_version);
            user.put("device_model", device_model);
            // The numeric platform value, which init() sets to 2, is written under the os_platform
            // key in place of the os_platform string field.
            user.put("os_platform", platform);
            user.put("os_version", os_version);
            user.put("os_build", os_build);
            user.put("device_id", device_id);
            user.put("tag", tag);
            user.put("manufacturer", manufacturer);
            user.put("domain", "-");
            user.put("content", content);
            return user.toString();
        } catch (Exception e) {
            // Any exception while building the object yields null instead of a JSON string, so
            // callers must handle null.
            return null;
        }
    }
}
