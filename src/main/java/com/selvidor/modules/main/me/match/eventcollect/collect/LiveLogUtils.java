/*
 * Sends live-page event logs to the report service through one eagerly created shared instance.
 * Each addLog call appends the bean to an in-memory list, serializes the whole list to JSON and
 * posts it as form field "logs". It then caches the last bean and empties the list, so every call
 * sends a one-element array right away.
 */
package com.selvidor.modules.main.me.match.eventcollect.collect;

import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class LiveLogUtils {
    private static LiveLogUtils instance = new LiveLogUtils();
    /**
     * Acts as a buffer, but it is cleared after every send.
     */
    private List<LogInfoBean> logs = new ArrayList<>();
    /**
     * Starts as an empty bean, so getLog never returns null before the first log.
     */
    private LogInfoBean logInfoBean = new LogInfoBean();

    private LiveLogUtils() {

    }

    public static LiveLogUtils getInstance() {
        return instance;
    }

    public void addLog(LogInfoBean logInfoBean) {
        UserUtils.isSupportBatchForReport();

        logs.add(logInfoBean);
        // After the add the size is at least 1, so this branch always runs; one call with bean A
        // posts [A].
        if (logs.size() > 0) {
            send();
            // Runs before clear, which lets logInfoBean keep the last sent entry after the list is
            // emptied.
            getLog();
            logs.clear();
        }
    }

    private void send() {
        String postLogs = GsonUtils.createJsonString(logs);
        send(postLogs);
    }


    /**
     * Public, so callers can post JSON they have already serialized.
     */
    public void send(String logsJson) {
        L.d("LiveLogUtils", logsJson);
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody formBody = formBuilder
                .add("logs", logsJson)
                .build();

        // The request runs on the io scheduler and the result is delivered on the main thread to
        // InterceptorSubscribe; this class never reads the response.
        DefaultRequestService.createTestReportRequestService().postMatchLogs(formBody)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<String>());
    }

    /**
     * Returns the newest buffered entry if one exists, otherwise the cached one; after addLog the
     * list is empty, so it returns the last bean sent.
     */
    public LogInfoBean getLog() {
        if (logs.size() > 0) {
            logInfoBean = logs.get(logs.size() - 1);
        }
        return logInfoBean;
    }
}
