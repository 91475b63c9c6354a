/*
 * Builds analytics log items and posts them as a JSON form field named "logs" through
 * postMatchLogs. The addLog overloads funnel page, source page, activity and optional event data
 * into a KafkaItem and then into the synchronized addLog(KafkaItem). That method buffers items in
 * a shared list and flushes the whole list whenever a user key is present. The Map-based send
 * skips the buffer: it adds location, ua, time and user id to a copy of the caller's map and posts
 * it at once.
 */
package com.selvidor.analytics.kafka;

import android.text.TextUtils;

import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.modules.main.MainActivity;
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

/**
 * 埋点单条发送
 *
 */
public class KafkaAnalytics {
    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static KafkaAnalytics instance = new KafkaAnalytics();
    /**
     * Unsent items, guarded by the synchronized addLog; items logged while there is no user key
     * stay here and go out together with the next item logged once a key exists.
     */
    private List<KafkaItem> logs = new ArrayList<>();
    private static final String TAG = "Kafka";
    /**
     * Used only for the "time" field of send(Map).
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private KafkaAnalytics() {
    }

    public static KafkaAnalytics getInstance() {
        return instance;
    }

    public void addLog(PageInfo model, String activity) {
        addLog(model, activity, null);
    }

    /**
     * Copies the page and from-page fields out of the PageInfo, so model must not be null.
     */
    public void addLog(PageInfo model, String activity, Map<String, Object> eventData) {
        addLog(model.page, model.pageId, model.fromPage, model.fromPageId, activity, eventData);
    }

    public void addLog(String page, String activity) {
        addLog(page, activity, null);
    }

    public void addLog(String page, String activity, Map<String, Object> eventData) {
        addLog(page, null, null, null, activity, eventData);
    }

    public void addLog(String page, String pageId, String activity, Map<String, Object> eventData) {
        addLog(page, pageId, null, null, activity, eventData);
    }

    public void addLog(String page, String pageId, String fromPage, String fromPageId, String activity) {
        addLog(page, pageId, fromPage, fromPageId, activity, null);
    }

    public void addLog(String page, String pageId, String fromPage, String fromPageId, String activity, Map<String, Object> eventData) {
        KafkaItem model = new KafkaItem();
        model.page = page;
        model.page_id = pageId;
        model.from_page = fromPage;
        model.from_page_id = fromPageId;
        model.activity = activity;
        // Entries are copied into the item's own map, so later changes to the caller's map do not
        // alter the logged item.
        if (eventData != null) {
            model.data.putAll(eventData);
        }
        addLog(model);
    }

    /**
     * Builds the same item as the six-argument addLog but returns it without buffering or sending
     * it.
     */
    public KafkaItem getKafkaItem(String page, String pageId, String fromPage, String fromPageId, String activity, Map<String, Object> eventData) {
        KafkaItem model = new KafkaItem();
        model.page = page;
        model.page_id = pageId;
        model.from_page = fromPage;
        model.from_page_id = fromPageId;
        model.activity = activity;
        if (eventData != null) {
            model.data.putAll(eventData);
        }
        return model;
    }

    /**
     * 缓存并在用户已登录时发送
     *
     * @param model
     */
    public synchronized void addLog(KafkaItem model) {
        try {
            printJsonLog(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserUtils.isSupportBatchForReport();
        logs.add(model);
        // Example: three items logged while logged out stay buffered; the fourth, logged once a
        // user key exists, triggers one post carrying all four, and then the buffer is emptied.
        if (logs.size() > 0 && !TextUtils.isEmpty(UserUtils.getUserKey())) {// 用户未登录缓存不发送
            send();
            // Clearing right after send is safe for the request because send has already
            // serialized the list into a string.
            logs.clear();
        }
    }

    private void send() {
        String data = GsonUtils.createJsonString(logs);
        send(data);
    }

    /**
     * The request runs on an IO thread and its result arrives on the main thread; success and
     * error are only logged, and nothing here retries a failed post.
     */
    public void send(String data) {
        L.d(TAG, "send " + data);
        FormBody requestBody = new FormBody.Builder()
                .add("logs", data)
                .build();
        DefaultRequestService.createTestReportRequestService().postMatchLogs(requestBody)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                L.d(TAG, "send result:" + result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.d(TAG, "send result error:" + throwable);

            }
        });
    }

    private void printJsonLog(KafkaItem model) {
    }

    private void printJsonLog(String json) {
    }

    // 直接发送
    public void send(Map<String, String> eventData) {
        // Nothing is sent unless the main-activity flag is set.
        if (!MainActivity.isMainActivityOpen) return;
        try {
            // A copy leaves the caller's map untouched; a null map throws here and is caught
            // below.
            Map<String, String> data = new HashMap<>(eventData);
            // 添加公共字段
            String lat = ShareFileUtils.getString("latitude", "0.0");
            String lng = ShareFileUtils.getString("longitude", "0.0");
            String ua = MD5Utils.getUserAgent();

            data.put("lat", lat);
            data.put("lng", lng);
            data.put("ua", ua);
            data.put("time", dateFormat.format(new Date()));
            data.put("user_id", UserUtils.getMyUserId());
            String json = GsonUtils.createJsonString(data);
            printJsonLog(json);
            send(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
