/*
 * Reports match-page events to the report service. The addLog overloads build a LogInfoBean from
 * page names and ids and funnel it into addLog(LogInfoBean), which sends it at once as a
 * one-element JSON array. addLogs posts a caller's list directly without touching the buffer.
 * send(Map) copies the caller's parameters, adds user, location, user-agent and time fields, and
 * posts the result as JSON. Every path ends in send(String), which logs the server response or the
 * error and does nothing else with it.
 */
package com.selvidor.modules.main.me.match.eventcollect.collect;

import android.text.TextUtils;

import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

@Deprecated
public class MatchLogUtils {
    private static final String TAG = "MatchLogUtils";
    private static MatchLogUtils instance = new MatchLogUtils();
    private List<LogInfoBean> logs = new ArrayList<>();
    private LogInfoBean logInfoBean = new LogInfoBean();
    /**
     * Formats the "time" field in send(Map) with millisecond precision, using the default time
     * zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private MatchLogUtils() {

    }

    public static MatchLogUtils getInstance() {
        return instance;
    }

    public void addLog(String page, String activity) {
        // Supplies an empty data bean, so the serialized log always has a data object instead of
        // null.
        addLog(page, activity, new LogInfoBean.LogsDataBean());
    }

    public void addLog(String page, String activity, LogInfoBean.LogsDataBean logsDataBean) {
        LogInfoBean bean = new LogInfoBean();
        bean.page = page;
        bean.activity = activity;
        bean.data = logsDataBean;
        addLog(bean);
    }

    public void addLog(String page, String pageId, String fromPage, String fromPageId, String activity) {
        addLog(page, pageId, fromPage, fromPageId, activity, new LogInfoBean.LogsDataBean());
    }

    /**
     * page and page_id describe the current screen; from_page and from_page_id describe the screen
     * the user came from.
     */
    public void addLog(String page, String pageId, String fromPage, String fromPageId, String activity, LogInfoBean.LogsDataBean logsDataBean) {
        LogInfoBean bean = new LogInfoBean();
        bean.page = page;
        bean.page_id = pageId;
        bean.from_page = fromPage;
        bean.from_page_id = fromPageId;
        bean.activity = activity;
        bean.data = logsDataBean;
        addLog(bean);
    }

    public void addLogs(List<LogInfoBean> logInfoBeanList) {
        // Bypasses the buffer, so the getLog cache is not updated by this path.
        String postLogs = GsonUtils.createJsonString(logInfoBeanList);
        send(postLogs);
    }

    public void addLog(LogInfoBean logInfoBean) {
        UserUtils.isSupportBatchForReport();

        logs.add(logInfoBean);
        // The size is at least 1 after the add, so each log is sent immediately instead of being
        // batched.
        if (logs.size() > 0) {
            send();
            getLog();
            logs.clear();
        }
    }

    private void send() {
        String postLogs = GsonUtils.createJsonString(logs);
        send(postLogs);
    }


    public void send(String logsJson) {
        L.d(TAG, "send : " + logsJson);
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody formBody = formBuilder
                .add("logs", logsJson)
                .build();

        // Both consumers only write debug logs, so a failed post is not retried and the entry is
        // lost.
        DefaultRequestService.createTestReportRequestService().postMatchLogs(formBody)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        L.d(TAG, "send result:" + response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.d(TAG, "send result error:" + throwable);
                    }
                });
    }

    public void send(Map<String, String> params) {

        try {
            // Copies the caller's map, so the caller's map is not changed, and any of its keys
            // named below are overwritten.
            Map<String, String> mParams = new HashMap<>(params);

            // Stored coordinates default to the string "0.0" when they were never saved.
            String lat = ShareFileUtils.getString("latitude", "0.0");
            String lng = ShareFileUtils.getString("longitude", "0.0");
            String ua = MD5Utils.getUserAgent();

            mParams.put("vip_type", "" + UserUtils.getVipType());
            mParams.put("lat", lat);
            mParams.put("lng", lng);
            mParams.put("ua", ua);
            mParams.put("time", dateFormat.format(new Date()));
            // Carries both a formatted local time and epoch milliseconds for the same moment.
            mParams.put("create_time_ts_milli", "" + System.currentTimeMillis());
            // An empty or null user id is reported as "-1".
            mParams.put("user_id", TextUtils.isEmpty(UserUtils.getMyUserId()) ? "-1" : UserUtils.getMyUserId());

            String jsonParams = GsonUtils.createJsonString(mParams);

            printJsonLog(jsonParams);

            send(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printJsonLog(String jsonParams) {
    }

    /**
     * Returns the newest buffered bean if present, otherwise the one cached by the last addLog.
     */
    public LogInfoBean getLog() {
        if (logs.size() > 0) {
            logInfoBean = logs.get(logs.size() - 1);
        }
        return logInfoBean;
    }
}
