/*
 * Starts a purchase of a BuyItemBean and reports the outcome through OnBuyVipStateListener. A
 * literal string comparison picks the path: either a selection dialog leading to handlePayment, or
 * a Google Play flow. In the handlePayment path, createOrder first asks the server for an order;
 * the returned order data is serialised to JSON and handed to PayProxyImpl. In the Google Play
 * path, the SKU is looked up before GooglePayWrapper.pay is called. Results from the order path
 * reach the listener on the main thread after a one-second delay, while the Google path reports
 * success straight from the notify callback.
 */
package com.selvidor.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.android.pay.GooglePayWrapper;
import com.selvidor.android.pay.SkuDetails;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.PayOrderDataBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.bean.discover.BuyItemBean;
import com.selvidor.log.NativeLog;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePageBuyHelper {

    /**
     * Log tag for the NativeLog calls in handlePayment and createOrder; it resolves to the simple
     * class name.
     */
    private String TAG = getClass().getSimpleName();

    public void buy(Activity activity, final BuyItemBean buyItemBean, final OnBuyVipStateListener onBuyVipStateListener) {

        // application id compared with the global flavour's id
        if ("com.selvidor".equals("com.selvidor.global")) {
            // Dialog option positions map to payment channels: position 0 uses buy type 3 with
            // "alipay", and position 1 uses buy type 5 with "wxpay". Any other position does
            // nothing.
            DialogUtil.getInstance().showSelectionDialogWithIcon(activity, activity.getString(R.string.pay_options), new String[]{activity.getString(R.string.pay_alipay), activity.getString(R.string.pay_wx)}, new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat}, new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is closed before ordering starts, so it is dismissed even if
                    // order creation later fails.
                    DialogUtil.getInstance().closeDialog();
                    if (position == 0) {
                        handlePayment(activity, buyItemBean, 3, "alipay", onBuyVipStateListener);
                    } else if (position == 1) {
                        handlePayment(activity, buyItemBean, 5, "wxpay", onBuyVipStateListener);
                    }


                }
            }, false, null);
        } else {
            String finalId = buyItemBean.iapId;

            // Only this one iap id is swapped for its ".new" variant before the SKU query, and the
            // swapped id is also the one paid for; every other id passes through unchanged.
            if (finalId.equals("com.belvivo.product.unlock.homepage.count.3")) {
                finalId = "com.belvivo.product.unlock.homepage.count.3.new";
            }
            GooglePayWrapper googlePayWrapper = new GooglePayWrapper(activity);
            List<String> skuList = new ArrayList<>();
            skuList.add(finalId);

            // This copy is needed because finalId is reassigned above, and the anonymous callback
            // below can only capture an effectively final local.
            String finalId1 = finalId;

            GooglePayClient.getInstance().querySkuDetailsAsync(skuList, new GooglePayClient.OnSkuDetailsCallback() {
                @Override
                public void onSkuDetails(Map<String, SkuDetails> skuDetailsMap, int responseCode) {
                    // The lookup uses the possibly remapped id. If the query returns no entry for
                    // it, no payment starts and the listener is never called; responseCode is not
                    // checked.
                    SkuDetails skuDetails = skuDetailsMap.get(finalId1);
                    if (skuDetails != null) {
                        googlePayWrapper.pay(finalId1, String.valueOf(buyItemBean.productId), buyItemBean.price, buyItemBean.productType, new GooglePayWrapper.OnPayStatusListener() {
                            @Override
                            public void onPayStatus(int status) {
                            }
                        }, new GooglePayWrapper.OnIapNotifyListener() {
                            @Override
                            public void onIapNotify(int payState) {
                                // Only payState 1 counts as success here, and it is reported with
                                // payType "2". No failure result is sent from this path.
                                if (payState == 1 && onBuyVipStateListener != null) {
                                    //Google支付成功
                                    onBuyVipStateListener.onBuyVipResult(OnBuyVipStateListener.BUY_STATE_SUCCESS, String.valueOf(2));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Callback contract for purchase results, where state is BUY_STATE_SUCCESS (1) or
     * BUY_STATE_FAIL (0). payType is "alipay" or "wxpay" from handlePayment, or "2" from the
     * Google Play path.
     */
    public interface OnBuyVipStateListener {
        int BUY_STATE_FAIL = 0;
        int BUY_STATE_SUCCESS = 1;

        void onBuyVipResult(int state, String payType);
    }

    private void buy() {

    }

    /**
     * Creates a server order first and pays only once it succeeds, so PayProxyImpl always receives
     * order data from the server. For example, an Alipay choice calls createOrder with buyType 3,
     * then pays with channel "alipay" using the JSON of the returned PayOrderDataBean.
     */
    private void handlePayment(Activity activity, BuyItemBean buyItemBean, final int buyType, final String payType, OnBuyVipStateListener onBuyVipStateListener) {
        createOrder(activity, buyItemBean, buyType, new CreateOrderCallBack() {
            @Override
            public void onSuccess(PayOrderDataBean data) {
                PayProxyImpl.getInstance().pay(payType, activity, GsonUtils.createJsonString(data), new OnPayStatusListener() {
                    @Override
                    public void onPayStatus(int payState, String payId) {
                        NativeLog.log(TheLApp.getContext(), TAG, "handlePayment " + payType + " status:" + payState);
                        // A payState of 1 shows the success toast immediately, but the listener is
                        // told only one second later. Every other state is reported as a failure
                        // after the same delay.
                        if (payState == 1) {
                            DialogUtil.showToastShort(TheLApp.getContext(), activity.getString(R.string.buy_succeed));

                            // Posting to the main looper means the listener runs on the UI thread,
                            // whatever thread the pay callback arrived on.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (onBuyVipStateListener != null) {
                                        onBuyVipStateListener.onBuyVipResult(OnBuyVipStateListener.BUY_STATE_SUCCESS, payType);
                                    }
                                }
                            }, 1000);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (onBuyVipStateListener != null) {
                                        onBuyVipStateListener.onBuyVipResult(OnBuyVipStateListener.BUY_STATE_FAIL, payType);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMessage) {
                // Order creation failure shows a toast with the server code and reports
                // BUY_STATE_FAIL, both on the main thread after one second; no payment is
                // attempted.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastShort(TheLApp.getContext(), "创建订单失败,请稍后再试 " + code);
                        if (onBuyVipStateListener != null) {
                            onBuyVipStateListener.onBuyVipResult(OnBuyVipStateListener.BUY_STATE_FAIL, payType);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Internal bridge from createOrder to handlePayment: exactly one of onSuccess or onFail is
     * called per order response from onNext.
     */
    interface CreateOrderCallBack {
        void onSuccess(PayOrderDataBean payOrderBean);

        void onFail(int code, String errorMessage);
    }


    /**
     * Sends the product type, the id and buy type as strings, the price and iapId to the server.
     * The request runs on the io scheduler, and its result is observed on the main thread, so
     * CreateOrderCallBack methods run on the UI thread.
     */
    @SuppressLint("CheckResult")
    private void createOrder(Activity activity, BuyItemBean buyItemBean, int buyType, CreateOrderCallBack callBack) {
        NativeLog.log(TheLApp.getContext(), TAG, "createOrder");
        RequestBusiness.getInstance().createOrder(buyItemBean.productType, buyItemBean.productId + "", "" + buyType, buyItemBean.price, buyItemBean.iapId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                    @Override
                    public void onNext(PayOrderNewBean payOrderBean) {
                        // The superclass onNext runs before the result is inspected.
                        super.onNext(payOrderBean);
                        NativeLog.log(TheLApp.getContext(), TAG, "createOrder onNext " + payOrderBean);
                        // A response counts as success only when it carries non-null data;
                        // otherwise its code and message go to onFail.
                        if (payOrderBean != null && payOrderBean.getData() != null) {
                            callBack.onSuccess(payOrderBean.getData());
                        } else {
                            callBack.onFail(payOrderBean.getCode(), payOrderBean.getMessage());
                        }
                    }
                });
    }
}
