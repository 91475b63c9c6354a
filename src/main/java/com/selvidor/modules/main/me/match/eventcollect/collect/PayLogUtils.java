/*
 * Collects payment-related events and posts them in batches to the same log endpoint. Each report
 * method reads the stored latitude and longitude, fills a PayLogBean and its data bean, and passes
 * it to addLog. Empty strings, and -1 for the int fields, leave the data bean's defaults in place.
 * addLog buffers beans in memory and flushes once the list grows past five. Exceptions inside the
 * report methods are caught and discarded.
 */
package com.selvidor.modules.main.me.match.eventcollect.collect;

import android.text.TextUtils;

import com.selvidor.modules.main.me.bean.PayLogBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

@Deprecated
public class PayLogUtils {
    private static PayLogUtils instance = new PayLogUtils();
    /**
     * Holds unsent entries; they exist only in memory until a flush.
     */
    private List<PayLogBean> logs = new ArrayList<>();
    /**
     * Cache of the last entry of the most recent batch, which starts as an empty bean.
     */
    private PayLogBean logInfoBean = new PayLogBean();

    private PayLogUtils() {

    }

    public static PayLogUtils getInstance() {
        return instance;
    }

    public void addLog(PayLogBean logInfoBean) {
        UserUtils.isSupportBatchForReport();

        logs.add(logInfoBean);
        // Flushes only when the size exceeds 5: entries one to five wait, and the sixth triggers
        // one post of all six, after which the list is cleared.
        if (logs.size() > 5) {
            send();
            // Captures the last of the six before the clear, so getLog still has an entry once the
            // buffer is empty.
            getLog();
            logs.clear();
        }
    }

    private void send() {
        // Serializes the whole buffer as one JSON array for one request.
        String postLogs = GsonUtils.createJsonString(logs);
        send(postLogs);
    }


    public void send(String logsJson) {
        L.d("PayLogUtils", logsJson);
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody formBody = formBuilder
                .add("logs", logsJson)
                .build();

        // The response is handed to InterceptorSubscribe on the main thread and is not inspected
        // here.
        DefaultRequestService.createTestReportRequestService().postMatchLogs(formBody)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<String>());
    }

    /**
     * While a batch is filling this returns the newest buffered entry; after three adds it returns
     * the third.
     */
    public PayLogBean getLog() {
        if (logs.size() > 0) {
            logInfoBean = logs.get(logs.size() - 1);
        }
        return logInfoBean;
    }

    /**
     * 支付短链接
     */
    public void reportShortPayLog(String page, String pageId, String activity, int isFirst, String goodsId, String payWaryId) {
        // Location is read before the try and defaults to "0.0" when nothing was stored.
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        // Anything thrown while building the bean or inside addLog, including a flush, is silently
        // dropped.
        try {
            PayLogBean bean = new PayLogBean();
            bean.page = page;
            bean.page_id = pageId;
            bean.activity = activity;
            PayLogBean.LogsDataBean logsDataBean = new PayLogBean.LogsDataBean();
            logsDataBean.is_first = isFirst;
            // goodsId is stored as pay_type and payWaryId as product_type; an empty or null value
            // leaves that field at its default.
            if (!TextUtils.isEmpty(goodsId)) {
                logsDataBean.pay_type = goodsId;
            }
            if (!TextUtils.isEmpty(payWaryId)) {
                logsDataBean.product_type = payWaryId;
            }
            bean.data = logsDataBean;
            bean.lat = lat;
            bean.lng = lng;
            addLog(bean);
        } catch (Exception e) {

        }
    }

    /**
     * 用户支付F
     */
    public void reportLongPayLog(String page, String pageId, String activity, int isFirst, String productType, String payType, int isSuccess, String toast) {
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        try {

            // Same flow as reportShortPayLog, but the fields are filled in a different order with
            // no effect on the result.
            PayLogBean bean = new PayLogBean();
            bean.page = page;
            bean.page_id = pageId;
            bean.activity = activity;
            bean.lat = lat;
            bean.lng = lng;
            PayLogBean.LogsDataBean logsDataBean = new PayLogBean.LogsDataBean();
            logsDataBean.is_first = isFirst;
            // These fields are copied without emptiness checks, so null values pass through as
            // given.
            logsDataBean.product_type = productType;
            logsDataBean.pay_type = payType;
            logsDataBean.is_success = isSuccess;
            logsDataBean.toast = toast;
            bean.data = logsDataBean;
            addLog(bean);
        } catch (Exception e) {

        }
    }

    /**
     * 软币&包年商品弹窗
     */
    public void reportSoftOrVipPayLog(String page, String pageId, String activity, int isFirst) {
        // Only is_first goes into the data bean; the other payment fields keep their defaults.
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        try {
            PayLogBean bean = new PayLogBean();
            bean.page = page;
            bean.page_id = pageId;
            bean.activity = activity;
            PayLogBean.LogsDataBean logsDataBean = new PayLogBean.LogsDataBean();
            logsDataBean.is_first = isFirst;
            bean.data = logsDataBean;
            bean.lat = lat;
            bean.lng = lng;
            addLog(bean);

        } catch (Exception e) {

        }
    }

    /**
     * vip弹窗
     *
     * @param extra not sent with the log
     */
    public void reportVipLog(String page, String pageId, String activity, int isFirst, String vipType, String extra) {
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        try {
            PayLogBean bean = new PayLogBean();
            bean.page = page;
            bean.page_id = pageId;
            bean.activity = activity;
            PayLogBean.LogsDataBean logsDataBean = new PayLogBean.LogsDataBean();
            logsDataBean.is_first = isFirst;
            // vipType is stored as product_type only when it is non-empty.
            if (!TextUtils.isEmpty(vipType)) {
                logsDataBean.product_type = vipType;
            }
            bean.data = logsDataBean;
            bean.lat = lat;
            bean.lng = lng;
            addLog(bean);
        } catch (Exception e) {

        }
    }

    /**
     * choice uses -1 as "not given" and leaves the data bean's default choice untouched.
     */
    public void reportShortLiveSoftPayLog(String page, String pageId, String activity, int isFirst, String fromAction, String goodsId, int choice) {
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        try {
            PayLogBean bean = new PayLogBean();
            bean.page = page;
            bean.page_id = pageId;
            bean.activity = activity;
            PayLogBean.LogsDataBean logsDataBean = new PayLogBean.LogsDataBean();
            logsDataBean.is_first = isFirst;
            if (!TextUtils.isEmpty(fromAction)) {
                // from_action is set only for a non-empty value, as are product_type and choice
                // below.
                logsDataBean.from_action = fromAction;
            }
            if (!TextUtils.isEmpty(goodsId)) {
                logsDataBean.product_type = goodsId;
            }
            if (choice != -1) {
                logsDataBean.choice = choice;
            }
            bean.data = logsDataBean;
            bean.lat = lat;
            bean.lng = lng;
            addLog(bean);
        } catch (Exception e) {

        }
    }

    /**
     * 直播页 用户支付
     */
    public void reportLongLiveSoftPayLog(String page, String pageId, String activity, int isFirst, String fromAction, String goodsId, String payWay, int isSuccess, String toast) {
        // The richest payment record: every optional string is skipped when empty, and isSuccess
        // equal to -1 is skipped as well.
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        try {
            PayLogBean bean = new PayLogBean();
            bean.page = page;
            bean.page_id = pageId;
            bean.activity = activity;
            PayLogBean.LogsDataBean logsDataBean = new PayLogBean.LogsDataBean();
            logsDataBean.is_first = isFirst;
            if (!TextUtils.isEmpty(fromAction)) {
                logsDataBean.from_action = fromAction;
            }
            if (!TextUtils.isEmpty(goodsId)) {
                // goodsId is stored as product_type and payWay as pay_type here, unlike the
                // mapping in reportShortPayLog.
                logsDataBean.product_type = goodsId;
            }
            if (!TextUtils.isEmpty(payWay)) {
                logsDataBean.pay_type = payWay;
            }
            if (isSuccess != -1) {
                logsDataBean.is_success = isSuccess;
            }
            if (!TextUtils.isEmpty(toast)) {
                logsDataBean.toast = toast;
            }
            bean.data = logsDataBean;
            bean.lat = lat;
            bean.lng = lng;
            // May be the sixth buffered entry, in which case the whole batch is posted from this
            // call.
            addLog(bean);
        } catch (Exception e) {
        }
    }
}
