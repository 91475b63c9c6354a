/*
 * Drives one purchase from start to finish for an activity. It checks that the product's details
 * are cached, requests an order, launches the Play purchase for the iap_id in that order's data,
 * and reports the consumed purchase through iapNotifyNew. The listeners get the billing status
 * first, then the received value from the notify response, or -1 when that request fails. pay sets
 * the listeners and price as instance state, and the inner consumers read them.
 */
package com.selvidor.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.selvidor.R;
import com.selvidor.bean.GoogleIapNotifyResultBeanNew;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GooglePayWrapper {
    /**
     * Weak reference to the activity that shows the toasts and dialogs.
     */
    private WeakReference<Activity> activityRef;
    private GooglePayWrapper.OnPayStatusListener onPayStatusListener;
    private GooglePayWrapper.OnIapNotifyListener onIapNotifyListener;
    private String price;
    private String currencyCode;

    /**
     * Constructing a wrapper also initializes the shared GooglePayClient with this activity.
     */
    public GooglePayWrapper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        GooglePayClient.getInstance().initialize(activity);
    }

    public void pay(String skuId, String userId, String amount, String monthType, OnPayStatusListener onPayStatusListener, OnIapNotifyListener onIapNotifyListener) {
        SkuDetails skuDetails = GooglePayClient.getInstance().findSkuDetailsBySkuId(skuId);
        Log.d("GooglePayClient", " pay skuDetails : " + skuDetails);
        // Without details cached by an earlier product query, pay fails at once with
        // ITEM_UNAVAILABLE and no order is requested.
        if (skuDetails == null) {
            if (onPayStatusListener != null) {
                onPayStatusListener.onPayStatus(BillingResponseCode.ITEM_UNAVAILABLE);
            }
            return;
        }
        Log.d("GooglePayClient", " pay skuDetails toString : " + skuDetails.toString());
        this.onPayStatusListener = onPayStatusListener;
        this.onIapNotifyListener = onIapNotifyListener;
        this.price = amount;
        // The currency comes from the store's product details, while the amount is the caller's
        // value.
        this.currencyCode = skuDetails.getPriceCurrencyCode();
        // The request runs on an IO thread and PayConsumer handles its result on the main thread.
        RequestBusiness.getInstance().createOrder(monthType, userId, "2", amount, skuId, currencyCode)
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop().subscribeOn(Schedulers.io())
                .subscribe(new PayConsumer("googlepay"));
    }

    private void onPaid(Purchase purchase, String orderId) {
        Log.d("GooglePayClient", " onPurchases onPaid : " + purchase.toString());
        Log.d("GooglePayClient", " onPurchases getOriginalJson : " + purchase.getOriginalJson());
        // The order id from the order response is added under merchantOrderId next to the purchase
        // fields.
        Map<String, String> map = GooglePayClient.purchaseToMap(purchase.getOriginalJson());
        map.put("merchantOrderId", orderId);
        RequestBusiness.getInstance().iapNotifyNew(map).observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new IapNotifyConsumer());
    }


    private class PayConsumer extends InterceptorSubscribe<PayOrderNewBean> {
        private String payType;

        public PayConsumer(String payType) {
            this.payType = payType;
        }

        @Override
        public void onNext(PayOrderNewBean payOrderNewBean) {
            super.onNext(payOrderNewBean);
            // Only the "googlepay" type, which is the one pay creates, starts the billing flow.
            if ("googlepay".equals(payType)) {
                Log.d("GooglePayClient", " launchBillingFlow result : " + GsonUtils.createJsonString(payOrderNewBean));
                // The billing flow uses the iap_id from the order response rather than the skuId
                // passed to pay, so that id must also be among the cached products.
                String iap_id = payOrderNewBean.getData().getIap_id();
                // Runs for each billing outcome reported while this callback stays registered;
                // only an OK code, which follows a successful consume, leads to onPaid.
                GooglePayClient.getInstance().launchBillingFlow(iap_id, payOrderNewBean.getData().getOrder_id(), (responseCode, purchase) -> {
                    Log.d("GooglePayClient", " launchBillingFlow code : " + responseCode);
                    if (onPayStatusListener != null) {
                        onPayStatusListener.onPayStatus(responseCode);
                    }
                    if (responseCode == BillingResponseCode.OK) {
                        onPaid(purchase, payOrderNewBean.getData().getOrder_id());
                    } else {
                        // Any non-OK code, including a user cancel, shows the connection-error
                        // toast.
                        DialogUtil.showToastShort(activityRef.get(), activityRef.get().getString(R.string.google_play_connect_error));
                    }
                });
            }

        }
    }

    private class IapNotifyConsumer extends InterceptorSubscribe<GoogleIapNotifyResultBeanNew> {
        @Override
        public void onNext(GoogleIapNotifyResultBeanNew bean) {
            super.onNext(bean);
            if (onIapNotifyListener != null) {
                Log.d("GooglePayClient", " onNext : " + GsonUtils.createJsonString(bean));
                // Passes the received value from the response through unchanged.
                onIapNotifyListener.onIapNotify(bean.getData().getReceived());
            }
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            Log.d("GooglePayClient", " onPurchases onError : " + t.getMessage());
            if (onIapNotifyListener != null) {
                // -1 tells the listener that the notify request failed.
                onIapNotifyListener.onIapNotify(-1);
            }
        }
    }

    /**
     * Shows a retry-or-no dialog saying order sync failed, and both buttons only dismiss it.
     */
    private void notifyFailed(String orderId) {
        DialogUtil.showConfirmDialog((Context) activityRef.get(), "", activityRef.get().getString(R.string.synchronize_order_failed),
                activityRef.get().getString(R.string.retry), activityRef.get().getString(R.string.info_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public interface OnPayStatusListener {
        void onPayStatus(int status);
    }

    public interface OnIapNotifyListener {
        void onIapNotify(int status);
    }
}
