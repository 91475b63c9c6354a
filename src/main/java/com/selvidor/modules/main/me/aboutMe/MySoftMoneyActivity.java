/*
 * Shows the user's gold balance and a grid of gold packs, loads their store prices and lets the
 * user buy one. onCreate attaches the adapter to goldList and calls getGoldListNetData, which
 * fetches the packs and the balance from the server and then asks Google Play for local prices
 * through setupIap. Both paths end in refreshUi or loadFailed, which choose between the grid and
 * the reload panel. Tapping a pack calls buyGold, and a confirmed purchase reaches bugGoldSucceed,
 * which reloads the list so the new balance shows. pageId and productType are shared by the
 * pay-log calls across these steps.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.Purchase;
import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.android.pay.GooglePayWrapper;
import com.selvidor.android.pay.SkuDetails;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.GoogleIapNotifyResultBeanNew;
import com.selvidor.bean.PayOrderBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.imp.gold.GoldUtils;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ChannelManager;
import com.selvidor.modules.live.SoftGold;
import com.selvidor.modules.live.SoftMoneyListBean;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.adapter.SoftMoneyAdapter;
import com.selvidor.modules.main.me.match.eventcollect.collect.PayLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.FireBaseUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的软妹币
 *
 */
public class MySoftMoneyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the NativeLog entries written while a payment type is chosen in buyGold.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.txt_recharge_record)
    TextView txt_recharge_record;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.lin_more)
    LinearLayout lin_more;
    @BindView(R.id.txt_balance)
    TextView txt_balance;
    @BindView(R.id.img_reload)
    ImageView img_reload;
    @BindView(R.id.txt_reload)
    TextView txt_reload;
    @BindView(R.id.lin_reload)
    LinearLayout lin_reload;
    @BindView(R.id.ll_custom_service)
    LinearLayout ll_custom_service;
    @BindView(R.id.txt_pay_qa)
    TextView txt_pay_qa;


    private GooglePayWrapper mGooglePayWrapper;

    /**
     * Filled in place by clear and addAll in getGoldListNetData and never reassigned, so the
     * instance passed to the adapter in initList is the one that changes.
     */
    private List<SoftGold> goldList = new ArrayList<>();//软妹币list

    private SoftMoneyAdapter softMoneyAdapter;

    /**
     * Set to 10018 by bugGoldSucceed; finish also passes 10018 to setResult on every exit.
     */
    private int resultCode = 0;
    private boolean iabSetuped = false;             //iab初始化状态标志位
    /**
     * Holds the currency code of the first SKU details found in setupIap. Later details never
     * overwrite it because it is assigned only while empty.
     */
    private String price_currency_code = "";        //货币类型
    /**
     * Becomes true after the first server response with non-null data and list, and is never
     * reset. After that, a failed list request keeps the old grid instead of showing the reload
     * panel.
     */
    private boolean hasLoadedData = false;
    private boolean goldChanged = false;
    /**
     * Assigned from Utils.getPageId in onCreate and sent with every pay-log report made on this
     * screen.
     */
    private String pageId;//页面id
    /**
     * Label built from a pack's price, a fixed separator character and its gold amount. It is set
     * when a payment type is chosen and read later by the long pay logs in the payment callbacks.
     */
    private String productType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_soft_money);
        ButterKnife.bind(this);
        initView();
        initList();//初始化软妹币列表
        // The list request starts before pageId and mGooglePayWrapper are assigned. Neither is
        // read on that path, and the wrapper is used only once a pack is tapped.
        getGoldListNetData();
        pageId = Utils.getPageId();
        FireBaseUtils.uploadGoogle("view_item_purchase_details",this);
        mGooglePayWrapper = new GooglePayWrapper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void finish() {
        // Every exit returns result code 10018 to the caller, the same value that bugGoldSucceed
        // stores in resultCode.
        setResult(10018);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化软妹币列表
    private void initList() {
        // The adapter receives goldList itself. Later loads change this list and call
        // notifyDataSetChanged instead of creating a new adapter.
        softMoneyAdapter = new SoftMoneyAdapter(goldList);
        gridView.setAdapter(softMoneyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoftGold item = (SoftGold) parent.getAdapter().getItem(position);
                buyGold(item);
                // The short log labels the product as gemPrice, the separator character and the
                // gold count joined together; for example, 6 and 60 give "6", the separator, then
                // "60".
                PayLogUtils.getInstance().reportShortPayLog("prepay_bean", pageId, "click_product", TheLConstants.IsFirstCharge, "", item.gemPrice + "\u5143" + item.gold);
            }
        });
    }

    private void initView() {
        txt_title.setText(getString(R.string.my_softmoney));
        // Hides the title bar's right-hand menu container on this screen.
        lin_more.setVisibility(View.GONE);
        lin_back.setOnClickListener(this);
        txt_recharge_record.setOnClickListener(this);
        img_reload.setOnClickListener(this);
        txt_pay_qa.setOnClickListener(this);
        ll_custom_service.setOnClickListener(this);
    }

    /**
     * 失败后提示
     *
     * @param orderId
     */
    private void notifyFailed(final String orderId) {
        // Shows a confirm dialog with the order-sync failure text; both button listeners only
        // dismiss it.
        DialogUtil.showConfirmDialog(this, "", getString(R.string.synchronize_order_failed), getString(R.string.retry), getString(R.string.info_no), new DialogInterface.OnClickListener() {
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

    /**
     * Shows the loading indicator and requests the pack list for the resolved channel. On success
     * it copies the list, the channel and the balance into the screen, then starts the price
     * query. An incomplete response or an error ends in requestFinished.
     */
    private void getGoldListNetData() {
        showLoading();
        String channel = ChannelManager.getChannel(getApplication());
        // The channel is sent only when it equals the single literal name checked here; an empty
        // value or any other channel becomes an empty string.
        if (TextUtils.isEmpty(channel) || !TextUtils.isEmpty(channel) && !channel.equals("vivo")) {
            channel = "";
        }
        // The request runs on the io scheduler and delivers onNext and onError on the main thread,
        // so the callbacks below can update views directly.
        RequestBusiness.getInstance().getGoldListData(channel).onBackpressureDrop()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<SoftMoneyListBean>() {
                    @Override
                    public void onNext(SoftMoneyListBean softMoneyListBean) {
                        super.onNext(softMoneyListBean);
                        // The response, its data and its list must all be non-null. Otherwise
                        // requestFinished runs, and it shows the reload panel only if no list has
                        // loaded before.
                        if (null != softMoneyListBean && null != softMoneyListBean.data && null != softMoneyListBean.data.list) {
                            hasLoadedData = true;
                            goldList.clear();
                            goldList.addAll(softMoneyListBean.data.list);
                            softMoneyAdapter.setChannel(softMoneyListBean.data.channel);
                            txt_balance.setText("" + softMoneyListBean.data.gold);
                            // Broadcasts the balance from this response; after a purchase, the new
                            // total reaches this line through the reload started by
                            // bugGoldSucceed.
                            GoldUtils.sendGoldChangedBroad(softMoneyListBean.data.gold);
                            // Both sides are the same literal, so this branch always runs and the
                            // else below is never taken.
                            if ("com.selvidor.global".equals("com.selvidor.global")) {
                                List<String> list = new ArrayList<>();
                                for (SoftGold gold : goldList) {
                                    // Each pack is marked price-pending and its iapId collected
                                    // before refreshUi shows the grid. The items appear at once,
                                    // store prices fill in when setupIap returns, and the loading
                                    // indicator stays up until then.
                                    gold.isPendingPrice = true;
                                    list.add(gold.iapId);
                                }
                                refreshUi();
                                setupIap(list);
                            } else {
                                requestFinished();
                            }
                        } else {
                            requestFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestFinished();
                    }
                });
    }


    /**
     * 查询Google Play商品价格
     */
    private void setupIap(List<String> iapList) {
        // The callback gets a map keyed by iapId plus a response code. A null or empty map counts
        // as a failed connection, and the code is shown in a toast through loadFailed.
        GooglePayClient.getInstance().querySkuDetailsAsync(iapList, (result, responseCode) -> {
                    if (null != result && result.size() > 0) {
                        closeLoading();
                        for (SoftGold softMoneyBean : goldList) {
                            // Packs whose iapId has no entry in the map keep isPendingPrice true
                            // and keep their server values.
                            SkuDetails details = result.get(softMoneyBean.iapId);
                            if (details != null) {
                                softMoneyBean.isPendingPrice = false;
                                softMoneyBean.googlePrice = details.getPrice();
                                if (TextUtils.isEmpty(price_currency_code)) {
                                    price_currency_code = details.getPriceCurrencyCode();
                                }
                                // Micros are millionths of the currency unit, so dividing by 10000
                                // gives hundredths; 4990000 micros (4.99) becomes 499.0. This
                                // value is later passed as the price string to
                                // GooglePayWrapper.pay.
                                softMoneyBean.price = details.getPriceAmountMicros() / 10000D;
                                softMoneyBean.currencyCode = details.getPriceCurrencyCode();
                            }
                        }
                        refreshUi();
                    } else {
                        loadFailed(responseCode + "");
                    }
                }
        );
    }


    /**
     * 初始化完成后刷新ui
     */
    private void requestFinished() {
        // Ends a list request that will not query prices: it hides the loading indicator and lets
        // refreshUi choose between the grid and the reload panel.
        closeLoading();
        refreshUi();
    }

    private void refreshUi() {
        // With data loaded, this hides the reload panel and redraws the grid from the current
        // goldList. Otherwise it shows the panel with no toast, because loadFailed gets an empty
        // code.
        if (hasLoadedData) {
            lin_reload.setVisibility(View.GONE);
            softMoneyAdapter.notifyDataSetChanged();
        } else {
            loadFailed("");
        }
    }

    /**
     * 加载失败，显示重新加载；有错误码时提示错误码
     *
     * @param errorCode
     */
    private void loadFailed(String errorCode) {
        closeLoading();
        // An empty code comes from the list path; a non-empty code comes from the price query and
        // is appended in parentheses to the error toast.
        if (!TextUtils.isEmpty(errorCode)) {
            DialogUtil.showToastShort(this, getString(R.string.google_play_connect_error) + "(" + errorCode + ")");
        }
        try {
            lin_reload.setVisibility(View.VISIBLE);
            // Stops the rotation started by the reload button in onClick and restores the reload
            // prompt text.
            img_reload.clearAnimation();
            txt_reload.setText(getString(R.string.info_reload));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts payment for one pack. The two literals compared below never match, so the else branch
     * runs. It passes the pack's iapId, id, price in hundredths and the type "gold" to
     * GooglePayWrapper.pay, and the notify listener decides the outcome.
     */
    private void buyGold(final SoftGold softMoneyBean) {
        System.currentTimeMillis();
        try {
            if ("com.selvidor".equals("com.selvidor.global")) {
                String[] contents;
                int[] icon;
                // In the payment-type dialog branch, packs priced above 299700 are offered only
                // the first option, and all others are offered both options.
                if (softMoneyBean.price > 299700) {
                    contents = new String[]{getString(R.string.pay_alipay)};
                    icon = new int[]{R.mipmap.icon_zhifubao};
                } else {
                    contents = new String[]{getString(R.string.pay_alipay), getString(R.string.pay_wx)};
                    icon = new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat};
                }
                DialogUtil.getInstance().showSelectionDialogWithIcon(this, getString(R.string.pay_options), contents, icon, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DialogUtil.getInstance().closeDialog();
                        NativeLog.log(TheLApp.getContext(), TAG, "buyGold " + position);
                        switch (position) {
                            case 0://支付宝
                                // The first option creates a "gold" order with the pack id and
                                // passes the order data as JSON to PayProxyImpl. errorCode 1
                                // counts as paid; any other code logs a cancel or a failure and
                                // hides loading.
                                RequestBusiness.getInstance().createStickerPackOrder("gold", softMoneyBean.id + "", "alipay", "android-alipay")
                                        .observeOn(AndroidSchedulers.mainThread()).
                                        onBackpressureDrop().subscribeOn(Schedulers.io())
                                        .subscribe(new InterceptorSubscribe<PayOrderBean>() {
                                            @Override
                                            public void onNext(PayOrderBean payOrderResult) {
                                                super.onNext(payOrderResult);
                                                NativeLog.log(TheLApp.getContext(), TAG, "buyGold ali " + payOrderResult);
                                                PayProxyImpl.getInstance().pay("alipay", MySoftMoneyActivity.this, GsonUtils.createJsonString(payOrderResult.data),
                                                        new OnPayStatusListener() {

                                                            @Override
                                                            public void onPayStatus(int errorCode, String errorMsg) {
                                                                NativeLog.log(TheLApp.getContext(), TAG, "create_order_succeed");
                                                                if (errorCode == 1) {
                                                                    bugGoldSucceed();
                                                                    PayLogUtils.getInstance().reportLongPayLog("prepay_bean", pageId, "", TheLConstants.IsFirstCharge, productType, "alipay", 1, "");
                                                                } else {
                                                                    if (TextUtils.equals(errorMsg, "6001")) {//用户取消支付宝
                                                                        PayLogUtils.getInstance().reportLongPayLog("prepay_bean", pageId, "", TheLConstants.IsFirstCharge, productType, "alipay", 0, TheLApp.context.getString(R.string.pay_canceled));
                                                                    } else {
                                                                        PayLogUtils.getInstance().reportLongPayLog("prepay_bean", pageId, "", TheLConstants.IsFirstCharge, productType, "alipay", 0, TheLApp.context.getString(R.string.pay_failed));
                                                                    }
                                                                    closeLoading();
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                                break;
                            case 1://微信
                                // Loading is shown before the second option's order is created. A
                                // non-success status closes it directly, while success goes
                                // through bugGoldSucceed, whose reload shows and later closes
                                // loading again.
                                showLoading();
                                RequestBusiness.getInstance().createStickerPackOrder("gold", softMoneyBean.id + "", "wxpay", "android-wx")
                                        .observeOn(AndroidSchedulers.mainThread()).
                                        onBackpressureDrop().subscribeOn(Schedulers.io())
                                        .subscribe(new InterceptorSubscribe<PayOrderBean>() {
                                            @Override
                                            public void onNext(PayOrderBean payOrderResult) {
                                                super.onNext(payOrderResult);
                                                NativeLog.log(TheLApp.getContext(), TAG, "buyGold wx " + payOrderResult);
                                                PayProxyImpl.getInstance().pay("wxpay", MySoftMoneyActivity.this, GsonUtils.createJsonString(payOrderResult.data), new OnPayStatusListener() {
                                                    @Override
                                                    public void onPayStatus(int errorCode, String errorMsg) {
                                                        L.d("WXPayment", " payStatus : " + errorCode);
                                                        if (errorCode == 1) {
                                                            bugGoldSucceed();
                                                            PayLogUtils.getInstance().reportLongPayLog("prepay_bean", pageId, "", TheLConstants.IsFirstCharge, productType, "wxpay", 1, "");
                                                        } else {
                                                            closeLoading();
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                PayLogUtils.getInstance().reportShortPayLog("prepay_bean", pageId, "click_paytype", TheLConstants.IsFirstCharge, "wxpay", softMoneyBean.gemPrice + "\u5143" + softMoneyBean.gold);
                                // This assignment runs right after subscribe returns. The order
                                // result is delivered later on the main thread, so productType is
                                // already set when onPayStatus logs it.
                                productType = softMoneyBean.gemPrice + "\u5143" + softMoneyBean.gold;
                                break;
                        }
                    }
                }, false, null);

            } else {
                mGooglePayWrapper.pay(softMoneyBean.iapId, String.valueOf(softMoneyBean.id), "" + softMoneyBean.price, "gold", new GooglePayWrapper.OnPayStatusListener() {
                    @Override
                    public void onPayStatus(int code) {

                    }
                }, new GooglePayWrapper.OnIapNotifyListener() {
                    @Override
                    public void onIapNotify(int code) {
                        // Notify code 1 is a confirmed purchase, -1 is ignored with no message,
                        // and any other code shows the sync-failure dialog for this pack's iapId.
                        if (code == 1) {
                            bugGoldSucceed();
                        } else if (code == -1) {
                            return;
                        } else {
                            notifyFailed(softMoneyBean.iapId);
                        }
                    }
                });
                PayLogUtils.getInstance().reportShortPayLog("prepay_bean", pageId, "click_paytype", TheLConstants.IsFirstCharge, "googlepay", softMoneyBean.googlePrice + "\u5143" + softMoneyBean.gold);
                // Uses the same label format as the other branch, but with the store-formatted
                // googlePrice instead of gemPrice.
                productType = softMoneyBean.googlePrice + "\u5143" + softMoneyBean.gold;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts the purchase JSON to a map with GooglePayClient, adds the server order id as
     * merchantOrderId, and posts it to the server's notify endpoint. IapNotifyConsumer judges the
     * reply and gets the purchase's developer payload to name the order in its failure dialog.
     */
    private void onPaid(Purchase purchase, String orderId) {
        Log.d("GooglePayClient", " onPurchases onPaid : " + purchase.toString());
        Log.d("GooglePayClient", " onPurchases getOriginalJson : " + purchase.getOriginalJson());
        Map<String, String> purchaseMap = GooglePayClient.purchaseToMap(purchase.getOriginalJson());
        purchaseMap.put("merchantOrderId", orderId);
        RequestBusiness.getInstance().iapNotifyNew(purchaseMap)
                .observeOn(AndroidSchedulers.mainThread()).
                onBackpressureDrop().subscribeOn(Schedulers.io())
                .subscribe(new IapNotifyConsumer(purchase.getDeveloperPayload()));

    }


    // 跳转到充值记录页面
    private void gotoRechargeRecord() {
        // Opens the recharge history screen and logs the click with this page's id.
        Intent intent = new Intent(this, RechargeRecordActivity.class);
        startActivity(intent);
        PayLogUtils.getInstance().reportShortPayLog("prepay_bean", pageId, "click_record", TheLConstants.IsFirstCharge, "", "");
    }

    /**
     * 软妹币支付成功
     */
    private void bugGoldSucceed() {
        // Shows the success toast and reloads the list, which updates the balance text and
        // broadcasts the new total. resultCode and goldChanged record that a purchase went
        // through.
        DialogUtil.showToastShort(this, getString(R.string.buy_succeed));
        getGoldListNetData();
        resultCode = 10018;
        goldChanged = true;
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view whose click listener was set to this activity in initView.
        switch (v.getId()) {
            case R.id.lin_back:
                // finish only schedules the close, so the log call after it still runs.
                finish();//直接返回
                PayLogUtils.getInstance().reportShortPayLog("prepay_bean", pageId, "click_back", TheLConstants.IsFirstCharge, "", "");
                break;
            case R.id.txt_recharge_record:
                gotoRechargeRecord();
                break;
            case R.id.img_reload://重新加载软妹币列表
                // The reload icon spins at constant speed on a hardware layer. It stops when
                // loadFailed clears the animation, or the panel is hidden by a successful
                // refreshUi.
                Animation operatingAnim = AnimationUtils.loadAnimation(TheLApp.getContext(), R.anim.rotate);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                v.startAnimation(operatingAnim);
                txt_reload.setText(getString(R.string.info_reloading));
                getGoldListNetData();
                break;
            case R.id.ll_custom_service:
                ViewUtils.preventViewMultipleClick(v, 1000);
                Utils.gotoUDesk();
                PayLogUtils.getInstance().reportShortPayLog("prepay_bean", pageId, "click_service", TheLConstants.IsFirstCharge, "", "");
                break;
            case R.id.txt_pay_qa:
                ViewUtils.preventViewMultipleClick(v, 1000);
                // Opens the payment help page in WebViewActivity, passing its address under "url"
                // and needSecurityCheck false in the extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.app.example/support/detail.html#Q24");
                bundle.putBoolean("needSecurityCheck", false);
                intent.putExtras(bundle);
                startActivity(intent);
                PayLogUtils.getInstance().reportShortPayLog("prepay_bean", pageId, "click_question", TheLConstants.IsFirstCharge, "", "");
                break;
            default:
                break;
        }
    }

    /**
     * Handles a server order response for one pay type. Loading is closed for every type. For
     * "googlepay" it starts the billing flow with the order's iap id and order id; billing code 0
     * hands the purchase to onPaid, and any other code shows the connection-error toast.
     */
    private class PayConsumer extends InterceptorSubscribe<PayOrderNewBean> {

        private String payType;

        public PayConsumer(String payType){
            this.payType = payType;
        }

        @Override
        public void onNext(PayOrderNewBean result) {
            super.onNext(result);
            closeLoading();
            if ("googlepay".equals(payType)) {
                String sku = result.getData().getIap_id();
                GooglePayClient.getInstance().launchBillingFlow(sku,result.getData().getOrder_id(), (code, purchase) -> {
                    if (code == 0) {
                        onPaid(purchase, result.getData().getOrder_id());
                    } else {
                        DialogUtil.showToastShort(MySoftMoneyActivity.this, getString(R.string.google_play_connect_error));
                    }

                });
            }
        }
    }

    /**
     * 支付结果通知
     */
    private class IapNotifyConsumer extends InterceptorSubscribe<GoogleIapNotifyResultBeanNew> {
        /**
         * Used only to name the order in the failure dialog when the server does not confirm
         * receipt.
         */
        private String outTradeNo;

        public IapNotifyConsumer(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        @Override
        public void onNext(GoogleIapNotifyResultBeanNew googleIapNotifyResultBean) {
            super.onNext(googleIapNotifyResultBean);
            // A received value of 1 means the server accepted the purchase: bugGoldSucceed reloads
            // the balance and loading is hidden. Any other value shows the sync-failure dialog.
            if (googleIapNotifyResultBean.getData().getReceived() == 1) {//确认收货
                bugGoldSucceed();
                closeLoading();
            } else {
                notifyFailed(outTradeNo);
            }

        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
        }

    }

}
