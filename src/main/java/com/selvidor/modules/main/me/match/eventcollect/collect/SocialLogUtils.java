/*
 * Collects tracking events as LogInfoBean objects and posts them as JSON in the "logs" form field
 * of a report request. Each addLog call appends one bean. It then serializes the whole buffer,
 * sends it, copies the last bean into logInfoBean through getLog, and clears the buffer, so each
 * call normally sends a one-element array. send(Map) builds the payload differently: it adds the
 * stored coordinates, user agent, a formatted time and the user id to a copy of the caller's map.
 * The one eagerly built instance shares the buffer, the last bean and the date format among all
 * callers.
 */
package com.selvidor.modules.main.me.match.eventcollect.collect;

import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class SocialLogUtils {
    /**
     * Buffer of beans waiting to be sent; addLog empties it at the end of every call.
     */
    private List<LogInfoBean> logs;

    /**
     * Last bean copied out of the buffer by getLog. It starts as a fresh bean and keeps its value
     * after the buffer is cleared.
     */
    private LogInfoBean logInfoBean;

    private SimpleDateFormat dateFormat;

    private SocialLogUtils() {
        this.logs = new ArrayList<>();
        this.logInfoBean = new LogInfoBean();
        // Used only by send(Map) for the time field, with millisecond precision.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    private static SocialLogUtils instance = new SocialLogUtils();

    public static SocialLogUtils getInstance() {
        return instance;
    }

    public void addLog(LogInfoBean logBean) {
        logs.add(logBean);
        // The list cannot be empty right after add, so every call sends, records and clears.
        if (logs.size() > 0) {
            send();
            // Must run before clear: it copies the last buffered bean into logInfoBean, which
            // getLog then keeps returning.
            getLog();
            logs.clear();
        }
    }

    private void send() {
        // Serializes the whole buffer as a JSON array.
        String jasonString = GsonUtils.createJsonString(logs);
        send(jasonString);
    }

    public void send(String jasonString) {
        L.d("SocialLogUtils", jasonString);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("logs", jasonString);
        FormBody formBody = builder.build();
        // The post is made on the io scheduler and its result is delivered on the Android main
        // thread to InterceptorSubscribe; items that overflow backpressure are dropped.
        DefaultRequestService.createTestReportRequestService().postMatchLogs(formBody)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe());
    }

    /**
     * 补充位置、UA、时间和用户id后发送
     *
     * @param map
     */

    public void send(Map<String, String> map) {
        try {
            // Works on a copy, so the caller's map is left unchanged.
            Map<String, String> params = new HashMap<>(map);
            // Stored coordinates are read as strings and default to "0.0" when none were saved.
            String latStr = ShareFileUtils.getString("latitude", "0.0");
            String lngStr = ShareFileUtils.getString("longitude", "0.0");
            String userAgent = MD5Utils.getUserAgent();
            // These puts replace caller keys of the same name; for example, a caller entry "time"
            // is overwritten with the current time.
            params.put("lat", latStr);
            params.put("lng", lngStr);
            params.put("ua", userAgent);
            params.put("time", dateFormat.format(new Date()));
            params.put("user_id", UserUtils.getMyUserId());
            String jasonString = GsonUtils.createJsonString(params);
            send(jasonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogInfoBean getLog() {
        // With an empty buffer, the previously recorded bean is returned unchanged.
        if (this.logs.size() > 0) {
            this.logInfoBean = logs.get(logs.size() - 1);
        }
        return logInfoBean;
    }

    public void traceSocialData(String page, String page_id, String activity, String from_page, String from_page_id) {
        LogInfoBean logInfoBean = new LogInfoBean();
        logInfoBean.page = page;
        logInfoBean.page_id = page_id;
        logInfoBean.activity = activity;
        logInfoBean.from_page = from_page;
        logInfoBean.from_page_id = from_page_id;
        // This path adds only the location to the bean; unlike send(Map), it adds no time, user
        // agent or user id.
        String latstrStr = ShareFileUtils.getString("latitude", "0.0");
        String lngstrStr = ShareFileUtils.getString("longitude", "0.0");
        logInfoBean.lat = latstrStr;
        logInfoBean.lng = lngstrStr;
        addLog(logInfoBean);
    }

    public void tracePushSetData(String page, String page_id, String activity, boolean isOn) {
        LogInfoBean logInfoBean = new LogInfoBean();
        logInfoBean.page = page;
        logInfoBean.page_id = page_id;
        logInfoBean.activity = activity;
        // Push-setting events have no source page, so both from fields are empty strings.
        logInfoBean.from_page = "";
        logInfoBean.from_page_id = "";
        String latstrStr = ShareFileUtils.getString("latitude", "0.0");
        String lngstrStr = ShareFileUtils.getString("longitude", "0.0");
        logInfoBean.lat = latstrStr;
        logInfoBean.lng = lngstrStr;
        logInfoBean.data = new LogInfoBean.LogsDataBean();
        // isOn true is sent as "on" and false as "off".
        logInfoBean.data.status = isOn ? "on" : "off";
        addLog(logInfoBean);
    }

    public void tracePushSetData(String page, String page_id, String activity, LogInfoBean.LogsDataBean data) {
        LogInfoBean logInfoBean = new LogInfoBean();
        logInfoBean.page = page;
        logInfoBean.page_id = page_id;
        logInfoBean.activity = activity;
        logInfoBean.from_page = "";
        logInfoBean.from_page_id = "";
        String latstrStr = ShareFileUtils.getString("latitude", "0.0");
        String lngstrStr = ShareFileUtils.getString("longitude", "0.0");
        logInfoBean.lat = latstrStr;
        logInfoBean.lng = lngstrStr;
        // The caller's data object is attached as it is and may be null.
        logInfoBean.data = data;
        addLog(logInfoBean);
    }

}
