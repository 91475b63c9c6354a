/*
 * Runs a VIP membership purchase for an activity and reports the outcome to a listener supplied by
 * the caller. buyVip stores the VipBean, the listener and a weak activity reference in the shared
 * singleton, and reads page and location context through initData. It then either shows a chooser
 * leading to buyVipForAlipay or buyVipForWX, or goes to buyVipForGoogleWallet, depending on a
 * comparison of two string constants. The Alipay and WeChat paths create a server order and pass
 * its data as JSON to PayProxyImpl. On success they mark the user VIP and refresh the level
 * through getVipConfig, while the trace methods log the context fields that initData set.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.android.pay.GooglePayWrapper;
import com.selvidor.android.pay.SkuDetails;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.GoogleIapNotifyResultBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.bean.user.VipConfigBean;
import com.selvidor.imp.vip.VipUtils;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.bean.VipBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyVipUtil {

    /**
     * Eagerly created single instance shared by every caller. A new buyVip call replaces the bean,
     * listener and activity that pending callbacks of an earlier purchase read from these fields.
     */
    private static BuyVipUtil INSTANCE = new BuyVipUtil();
    private String TAG = getClass().getSimpleName();

    private boolean iabSetuped = false; /* IAB of Google play */
    private String price_currency_code = "";
    /**
     * Set to true only by IapNotifyConsumer once isNotified confirms the Google Play notify
     * result.
     */
    private boolean hasBoughtVip = false;
    private VipBean vipBean;
    /**
     * Price written into trace logs as the amount; it is set from vipBean.price just before a
     * payment starts.
     */
    public String selectPrice;
    /**
     * Weak so the singleton does not keep the activity alive; get() returns null once the activity
     * has been collected.
     */
    private WeakReference<Activity> reference;
    private OnBuyVipStateListener onBuyVipStateListener;

    /**
     * Page and location context captured by initData and copied into every trace log entry.
     */
    private String pageId;
    private String latitude;
    private String longitude;
    private String fromPage;
    private String fromPageId;
    private String from_page;
    private String from_page_id;

    private BuyVipUtil() {
    }

    /**
     * 为统计事件参数添加用户 id。
     *
     * @param obj 事件参数
     */
    private void mobClickAgent(String eventName, Map<String, String> obj) {
        // A null map is skipped; an exception while reading the user id is printed and swallowed,
        // leaving the map without user_id.
        if (obj != null) {
            try {
                obj.put("user_id", UserUtils.getMyUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static BuyVipUtil getInstance() {
        return INSTANCE;
    }

    public void buyVip(final Activity reference, final VipBean vipBean, OnBuyVipStateListener onBuyVipStateListener) {
        // A null bean returns before any state changes, and the listener is not called.
        if (vipBean == null) {
            return;
        }

        // These fields must be set before initData, which reads the launching intent through
        // reference.
        this.vipBean = vipBean;
        this.onBuyVipStateListener = onBuyVipStateListener;
        this.reference = new WeakReference<>(reference);
        initData();
        // Picks the flow by comparing two string constants: the equal case shows the Alipay/WeChat
        // chooser, otherwise the Google Play flow starts.
        if ("com.selvidor".equals("com.selvidor.global")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("vip_itemType", String.valueOf(vipBean.itemType));
            mobClickAgent("vip_buy_start", map);

            // The chooser appears only for items whose itemType is not 1; for itemType 1 this
            // branch does nothing further.
            if (vipBean.itemType != 1) {
                DialogUtil.getInstance().showSelectionDialogWithIcon(BuyVipUtil.this.reference.get(), reference.getString(R.string.pay_options), new String[]{reference.getString(R.string.pay_alipay), reference.getString(R.string.pay_wx)}, new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DialogUtil.getInstance().closeDialog();
                        traceRequestBuyVip("vip.buy", vipBean.iapId);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("vip_id", String.valueOf(vipBean.id));
                        mobClickAgent("vip_buy_paying", map);
                        selectPrice = vipBean.price;
                        // Position 0 starts Alipay with pay type 3 and position 1 starts WeChat;
                        // any other position ends after the dialog closes and the request trace is
                        // written.
                        switch (position) {
                            case 0:
                                buyVipForAlipay(3);
                                break;
                            case 1:
                                buyVipForWX();
                                break;
                            default:
                                break;
                        }
                    }
                }, false, new DialogInterface.OnDismissListener() {
                    // Closing the chooser (also after a pick) is only tracked, with reason
                    // "cancel_dialog". The listener is not called.
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("reason", "cancel_dialog");
                        mobClickAgent("vip_buy_failed", map);
                    }
                });
            }
        } else {
            buyVipForGoogleWallet();
        }
    }


    private void initData() {
        pageId = Utils.getPageId();
        // Latitude and longitude fall back to "0.0" when nothing is stored.
        latitude = ShareFileUtils.getString("latitude", "0.0");
        longitude = ShareFileUtils.getString("longitude", "0.0");
        Intent i = reference.get().getIntent();
        fromPage = i.getStringExtra("fromPage");
        fromPageId = i.getStringExtra("pageId");

        Bundle bundle = i.getExtras();
        // Without extras, from_page and from_page_id keep the values an earlier call left in this
        // singleton; with extras, missing keys become empty strings.
        if (bundle != null) {
            from_page_id = bundle.getString("match_from_page_id", "");
            from_page = bundle.getString("match_from_page", "");
        }
    }

    /**
     * 微信支付
     */
    private void buyVipForWX() {
        NativeLog.log(TheLApp.getContext(), TAG, "start_wx_pay");
        // Creates the server order with pay type "5" on an io thread and handles the response on
        // the main thread, where the pay SDK call and toasts run.
        RequestBusiness.getInstance().createOrder("vip", vipBean.id + "", "5", vipBean.price, vipBean.iapId, null)
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop().subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                    @Override
                    public void onNext(PayOrderNewBean payOrderNewBean) {
                        super.onNext(payOrderNewBean);
                        NativeLog.log(TheLApp.getContext(), TAG, "wx_pay onNext " + payOrderNewBean);
                        Map<String, String> map = new HashMap<String, String>();
                        // Logs the order id and response code before paying; the order data object
                        // is then serialized to JSON as the payment argument.
                        map.put("order_id", payOrderNewBean.getData().getOrder_id());
                        map.put("order_status_code", payOrderNewBean.getCode() + "");
                        mobClickAgent("vip_buy_createOrder", map);
                        PayProxyImpl.getInstance().pay("wxpay", reference.get(), GsonUtils.createJsonString(payOrderNewBean.getData()), new OnPayStatusListener() {
                            @Override
                            public void onPayStatus(int result, String msg) {
                                // Result 1 is success: the user is marked VIP, the listener gets
                                // (1, "wxpay", ""), and getVipConfig refreshes the stored VIP
                                // level.
                                if (result == 1) {
                                    NativeLog.log(TheLApp.getContext(), TAG, "wx vip_pay_succeed");
                                    VipUtils.hasBoughtVip();
                                    DialogUtil.showToastShort(TheLApp.getContext(), getThelString(R.string.buy_vip_succeed));
                                    if (onBuyVipStateListener != null) {
                                        onBuyVipStateListener.onBuyVipResult(1, "wxpay", "");
                                    }
                                    getVipConfig();
                                } else {
                                    // On failure the listener gets 0 with msg as the reason,
                                    // except that "-2" is reported as "cancel"; msg "-1" gives (0,
                                    // "wxpay", "-1"). The analytics reason is chosen separately:
                                    // "-2" and "-1" have their own texts, and anything else gets
                                    // the unknown-error text.
                                    ViewUtils.hideSoftInput(reference.get());
                                    if (onBuyVipStateListener != null) {
                                        String state = msg.equals("-2") ? "cancel" : msg;
                                        onBuyVipStateListener.onBuyVipResult(0, "wxpay", state);
                                    }
                                    String reason = "未知错误";
                                    if (msg.equals("-2")) { //支付取消
                                        reason = "支付已取消";
                                    } else if (msg.equals("-1")) {
                                        reason = "很抱歉，购买遇到问题，请重试";
                                    }
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("reason", reason);
                                    mobClickAgent("vip_buy_failed", map);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An order creation failure only records the throwable's message as the
                        // analytics reason; the listener is not called, so the caller receives no
                        // result in this case.
                        super.onError(t);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("reason", t.getMessage());
                        mobClickAgent("vip_buy_failed", map);
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void buyVipForAlipay(int payType) {
        NativeLog.log(TheLApp.getContext(), TAG, "start_alipay");
        // Same order request as the WeChat path, with the pay type given by the caller and the
        // price converted to a string.
        RequestBusiness.getInstance().createOrder("vip", vipBean.id + "", payType + "", vipBean.price + "", vipBean.iapId, null)
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop().subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                    @Override
                    public void onNext(PayOrderNewBean payOrderNewBean) {
                        super.onNext(payOrderNewBean);
                        NativeLog.log(TheLApp.getContext(), TAG, "alipay onNext " + payOrderNewBean);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("order_id", payOrderNewBean.getData().getOrder_id());
                        map.put("order_status_code", payOrderNewBean.getCode() + "");
                        mobClickAgent("vip_buy_createOrder", map);
                        payOrderNewBean.getData();
                        // Response code 5024 stops the flow after logging and a toast: no payment
                        // starts and the listener is not called.
                        if (payOrderNewBean.getCode() == 5024) {
                            Map<String, String> reasonMap = new HashMap<String, String>();
                            reasonMap.put("reason", "已订阅该连续包月会员");
                            mobClickAgent("vip_buy_failed", reasonMap);
                            ToastUtils.showToastLong(TheLApp.context, "已订阅该连续包月会员，无法重复订阅哦");
                            return;
                        }
                        PayProxyImpl.getInstance().pay("alipay", reference.get(), GsonUtils.createJsonString(payOrderNewBean.getData()), new OnPayStatusListener() {
                            @Override
                            public void onPayStatus(int result, String msg) {
                                // On success the user is marked VIP and the level refreshed.
                                // Unlike the WeChat path, the listener is notified after this
                                // branch, for both outcomes.
                                if (result == 1) {
                                    NativeLog.log(TheLApp.getContext(), TAG, "vip_pay_succeed");
                                    VipUtils.hasBoughtVip();
                                    DialogUtil.showToastShort(TheLApp.getContext(), getThelString(R.string.buy_vip_succeed));
                                    getVipConfig();
                                } else {
                                    if (TextUtils.equals(msg, "8000")) {
                                    }
                                    // Analytics reason: "-2" maps to the cancel text, "8000" to
                                    // the pending-confirmation text, and anything else to the
                                    // unknown-error text.
                                    String reason = "未知错误";
                                    if (msg.equals("-2")) { //支付取消
                                        reason = "支付已取消";
                                    } else if (msg.equals("8000")) {
                                        reason = "等待支付结果确认";
                                    }
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("reason", reason);
                                    mobClickAgent("vip_buy_failed", map);
                                }
                                // The listener gets the raw result value, not a mapped 0/1, and
                                // msg with "-2" replaced by "cancel"; result 0 with msg "-2"
                                // yields (0, "alipay", "cancel").
                                if (msg.equals("-2")) {
                                    msg = "cancel";
                                }
                                if (onBuyVipStateListener != null) {
                                    onBuyVipStateListener.onBuyVipResult(result, "alipay", msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        // As in the WeChat path, an order error reaches only analytics.
                        super.onError(t);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("reason", t.getMessage());
                        mobClickAgent("vip_buy_failed", map);
                    }
                });
    }

    /**
     * Reports Google Play results with payType "googlepay" and an empty reason; IapNotifyConsumer
     * uses these two methods.
     */
    private void notifyGooglePaySuccess() {
        if (onBuyVipStateListener != null) {
            onBuyVipStateListener.onBuyVipResult(1, "googlepay", "");
        }
    }

    private void notifyGooglePayFail() {
        if (onBuyVipStateListener != null) {
            onBuyVipStateListener.onBuyVipResult(0, "googlepay", "");
        }
    }

    private void buyVipForGoogleWallet() {
        // Logs the request and records the price before the SKU lookup, so the trace is written
        // even if the lookup later finds nothing.
        traceRequestBuyVip("vip.buy", vipBean.iapId);

        selectPrice = vipBean.price;
        // The wrapper is created before the async query so the callback can use it. It holds the
        // activity taken from the weak reference at this moment.
        final GooglePayWrapper googlePayWrapper = new GooglePayWrapper(reference.get());
        List<String> purchased_skuList = new ArrayList<>();
        purchased_skuList.add(vipBean.iapId);
        // Queries details for the single iapId; the purchase starts only from the callback.
        GooglePayClient.getInstance().querySkuDetailsAsync(purchased_skuList, new GooglePayClient.OnSkuDetailsCallback() {
            @Override
            public void onSkuDetails(Map<String, SkuDetails> skuDetailsList, int responseCode) {
                SkuDetails skuDetails = skuDetailsList.get(vipBean.iapId);
                // When no details come back for the iapId, the flow ends silently and the listener
                // is never called.
                if (skuDetails == null) {
                    return;
                }
                // resultCode 0 counts as success: code 0 gives (1, "2", "0") and code 1 gives (0,
                // "2", "1"). The payType here is the string "2", not "googlepay".
                googlePayWrapper.pay(vipBean.iapId, vipBean.id + "", vipBean.price, "vip", resultCode -> {
                    if (onBuyVipStateListener != null) {
                        onBuyVipStateListener.onBuyVipResult(resultCode == 0 ? 1 : 0, 2 + "", resultCode + "");
                    }
                }, resultCode -> {
                });
            }
        });
    }

    private void traceBuyVipData(String page, String activity, String pay_type, String toast) {
        // The order id comes from stored preferences under the key "oder_id", and is empty when
        // absent.
        String order_id = ShareFileUtils.getString("oder_id", "");
        // Page context comes from the fields set by initData, so this must run after buyVip; the
        // amount comes from selectPrice.
        LogInfoBean bean = new LogInfoBean();
        bean.page = page;
        bean.page_id = pageId;
        bean.activity = activity;
        bean.from_page = this.from_page;// 上级页
        bean.from_page_id = this.from_page_id;// 上级页
        bean.lat = latitude;
        bean.lng = longitude;

        LogInfoBean.LogsDataBean dataBean = new LogInfoBean.LogsDataBean();
        dataBean.amount = selectPrice;
        dataBean.pay_type = pay_type;
        dataBean.order_id = order_id;
        dataBean.toast = toast;
        bean.data = dataBean;
        MatchLogUtils.getInstance().addLog(bean);
    }

    private void traceRequestBuyVip(String page, String activity) {
        // Same page context as traceBuyVipData, but without the payment data block.
        LogInfoBean bean = new LogInfoBean();
        bean.page = page;
        bean.page_id = pageId;
        bean.activity = activity;
        bean.from_page = this.from_page;// 上级页
        bean.from_page_id = this.from_page_id;// 上级页
        bean.lat = latitude;
        bean.lng = longitude;
        MatchLogUtils.getInstance().addLog(bean);
    }

    private void getVipConfig() {
        // Fetches the VIP config after a successful WeChat or Alipay payment and stores its level
        // through UserUtils; errors are only logged.
        RequestBusiness.getInstance().getVipConfig()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<VipConfigBean>() {
                    @Override
                    public void onNext(VipConfigBean vipConfigBean) {
                        super.onNext(vipConfigBean);
                        UserUtils.setUserVipLevel(vipConfigBean.data.vipSetting.level);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        L.d(" onError : " + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * result is 1 for success and 0 otherwise in the WeChat and Google paths, while Alipay passes
     * the pay SDK's result unchanged. payType is "wxpay", "alipay", "googlepay" or "2", and reason
     * is empty, "cancel" or a raw status string.
     */
    public interface OnBuyVipStateListener {
        public void onBuyVipResult(int result, String payType, String reason);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void showLoadingNoBack() {
        // Does nothing when the activity is gone or is not a BaseActivity; closeLoading follows
        // the same rule.
        Activity ac = reference.get();
        if (ac != null && ac instanceof BaseActivity) {
            ((BaseActivity) ac).showLoadingNoBack();
        }
    }

    private void closeLoading() {
        Activity ac = reference.get();
        if (ac != null && ac instanceof BaseActivity) {
            ((BaseActivity) ac).closeLoading();
        }
    }

    private void notifyFailed(final String outTradeNo) {
        // Shows a confirm dialog labelled with the retry and no strings. The second listener
        // dismisses and then calls startSyncOrders; the first only dismisses.
        DialogUtil.showConfirmDialog(reference.get(), "", TheLApp.getContext().getString(R.string.synchronize_order_failed),
                TheLApp.getContext().getString(R.string.retry), TheLApp.getContext().getString(R.string.info_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startSyncOrders();
                    }
                });
    }

    private void startSyncOrders() {
    }

    /* 扣费是否请求成功 */
    private class IapNotifyConsumer extends InterceptorSubscribe<GoogleIapNotifyResultBean> {
        /**
         * Passed to notifyFailed when the notify result is not confirmed.
         */
        private String outTradeNo;

        public IapNotifyConsumer(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        @Override
        public void onNext(GoogleIapNotifyResultBean bean) {
            super.onNext(bean);
            // isNotified decides the outcome. Both branches first close the loading indicator,
            // then show feedback, write a trace with pay type "googleplay" and notify the
            // listener.
            if (GooglePayUtils.getInstance().isNotified(bean, true)) {
                closeLoading();
                L.d("showWhoSeenMeData", " onNext hasBoughtVip : " + hasBoughtVip);
                hasBoughtVip = true;
                DialogUtil.showToastShort(TheLApp.getContext(), getThelString(R.string.buy_vip_succeed));
                notifyGooglePaySuccess();
                traceBuyVipData("vip.buy", "success", "googleplay", "");
            } else {
                closeLoading();
                notifyFailed(outTradeNo);
                traceBuyVipData("vip.buy", "fail", "googleplay", getThelString(R.string.synchronize_order_failed));
                notifyGooglePayFail();
            }
        }
    }

    public String getThelString(int id) {
        // Uses the application context, so it works even after the activity reference has been
        // cleared.
        return TheLApp.context.getResources().getString(id);
    }
}
