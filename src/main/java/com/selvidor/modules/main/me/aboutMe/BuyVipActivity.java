/*
 * Shows the VIP plans the server returns for the app's channel, fills in their store prices from
 * Google Play billing, and lets the user buy one. Tapping a plan logs the request and creates a
 * server order. The order reply starts the Google Play billing flow. The resulting purchase is
 * sent back to the server, and only a confirmed reply ends the screen with RESULT_OK. The plan
 * list listPlus, the adapter and the flags hasLoadedData and hasBoughtVip are shared by these
 * callbacks, and the Rx responses are observed on the main thread. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, can also end the screen on a success result.
 * Each step appends a log entry through MatchLogUtils.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.android.pay.Purchase;
import com.selvidor.android.pay.SkuDetails;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.GoogleIapNotifyResultBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.imp.vip.VipUtils;
import com.selvidor.manager.ChannelManager;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.adapter.BuyVipListAdapter;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.bean.VipBean;
import com.selvidor.modules.main.me.bean.VipListBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.decoration.DefaultItemDivider;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.FireBaseUtils;
import com.selvidor.utils.GooglePayUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买Vip
 */
public class BuyVipActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.listView)
    RecyclerView listView;
    private BuyVipListAdapter adapter;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.txt_reload)
    TextView txt_reload;
    @BindView(R.id.txt_pay_qa)
    TextView txt_pay_qa;
    @BindView(R.id.lin_reload)
    LinearLayout lin_reload;
    @BindView(R.id.img_reload)
    ImageView img_reload;

    /**
     * Set to true by every success callback and by the success broadcast. finish() reads it to
     * return RESULT_OK and call VipUtils.hasBoughtVip().
     */
    private boolean hasBoughtVip = false;
    /**
     * Becomes true the first time a plan list arrives and is never set back to false. refreshUi
     * builds the list only when it is set, and shows the reload view otherwise.
     */
    private boolean hasLoadedData = false;
    private boolean iabSetuped = false;
    /**
     * Index into listPlus of the tapped plan, after header rows are subtracted. It stays -1 until
     * a plan is tapped.
     */
    private Integer pos = -1;
    /**
     * Price of the one-month plan, given to the adapter as its baseline. The value 1 also means
     * "not found yet": getNormalPrice searches only while it still equals 1.
     */
    private double normalPrice = 1d;
    private String price_currency_code = "";
    /**
     * Refilled in place on every list response. queryItems walks it to attach prices, and
     * operate() reads the tapped plan from it by index.
     */
    private ArrayList<VipBean> listPlus = new ArrayList<>();
    public VipListBean mVipListBean;

    /**
     * Comes from the "fromPage" and "pageId" extras. traceBuyVipLog logs nothing unless both are
     * non-empty.
     */
    private String fromPage;
    private String fromPageId;
    /**
     * This page's own id. onCreate assigns it just before traceBuyVipLog copies it into the entry.
     */
    private String pageId;
    /**
     * Read in initData with "0.0" as the default, then copied into every log entry as lng and lat.
     */
    private String longitude;
    private String latitude;
    /**
     * Price string of the plan chosen in operate(). traceBuyVipData sends it as the amount.
     */
    public String selectPrice;
    /**
     * Comes from the "match_from_page" extras, defaulting to empty. It stays null if the intent
     * has no extras bundle.
     */
    private String from_page;
    private String from_page_id;
    /**
     * 接收支付结果广播，如购买成功
     */
    private PayResultReceiver payResultReceiver;

    /**
     * 购买Vip 回传日志
     */
    public void traceBuyVipData(String page, String activity, String pay_type, String toast) {
        // Order id that PayConsumer stores under the key "oder_id", spelled exactly as stored. It
        // is empty until an order has been created, so a failure before that logs an empty order
        // id.
        String orderId = ShareFileUtils.getString("oder_id", "");
        LogInfoBean bean = new LogInfoBean();
        bean.page = page;
        bean.page_id = pageId;
        bean.activity = activity;
        bean.from_page = from_page;
        bean.from_page_id = from_page_id;
        bean.lat = latitude;
        bean.lng = longitude;
        // Purchase details go in a nested data object. traceRequestBuyVip builds the same header
        // fields without one.
        LogInfoBean.LogsDataBean logsDataBean = new LogInfoBean.LogsDataBean();
        logsDataBean.amount = selectPrice;
        logsDataBean.pay_type = pay_type;
        logsDataBean.order_id = orderId;
        logsDataBean.toast = toast;
        bean.data = logsDataBean;
        MatchLogUtils.getInstance().addLog(bean);
    }

    /**
     * 购买Vip 回传日志
     */
    public void traceRequestBuyVip(String pageAc, String activity) {
        LogInfoBean bean = new LogInfoBean();
        bean.page = pageAc;
        bean.page_id = pageId;
        bean.activity = activity;
        bean.from_page = from_page;
        bean.from_page_id = from_page_id;
        bean.lat = latitude;
        bean.lng = longitude;
        MatchLogUtils.getInstance().addLog(bean);
    }

    /**
     * 华为渠道测试
     */
    public void huaweiChannelTest(View view) {
        // Requests the list for a fixed channel name. This skips both the channel filter in
        // processBusiness and its loading dialog.
        getVipList("huawei");
    }

    /**
     * vivo渠道测试
     */
    public void vivoChannelTest(View view) {
        getVipList("vivo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_vip_activity);
        ButterKnife.bind(this);

        // Runs first so that the from-page fields and the title are set before anything logs or
        // draws.
        getIntentData();

        // The receiver stays registered for the whole life of the screen and is removed in
        // onDestroy.
        registerReceiver();

        initView();
        initData();

        // Must be assigned before traceBuyVipLog, which copies it into the page-view entry.
        pageId = Utils.getPageId();

        traceBuyVipLog();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("fromPage");
        fromPageId = intent.getStringExtra("pageId");

        // getExtras returns null when the intent carries no extras; the two match fields then stay
        // null.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            from_page_id = bundle.getString("match_from_page_id", "");
            from_page = bundle.getString("match_from_page", "");
        }
        // The isVip extra chooses only which title string is shown.
        boolean isVip = intent.getBooleanExtra("isVip", false);


        if (isVip) {
            TextView title = findViewById(R.id.txt_title);
            title.setText(getThelString(R.string.vip_config_act_title));
        } else {
            TextView title = findViewById(R.id.txt_title);
            title.setText(getThelString(R.string.buy_vip));
        }

    }

    private void initView() {
        findViewById(R.id.img_more).setVisibility(View.GONE);
        lin_back.setOnClickListener(this);
        txt_pay_qa.setOnClickListener(this);

        img_reload.setOnClickListener(this);

        txt_pay_qa.setText(R.string.pay_qa1);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.addItemDecoration(new DefaultItemDivider(this, LinearLayout.VERTICAL, R.color.gray, 1, false, true));
        FireBaseUtils.uploadGoogle("view_item_purchase_details", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 处理业务数据
     */
    private void initData() {
        // Starts the list request without waiting for it. The coordinates are read right
        // afterwards, so they are set before any user action can log them.
        processBusiness();

        latitude = ShareFileUtils.getString("latitude", "0.0");
        longitude = ShareFileUtils.getString("longitude", "0.0");
    }

    /**
     * 注册广播，接收支付结果，如购买成功
     */
    private void registerReceiver() {
        // Only "com.selvidor.pay" broadcasts reach this activity. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvidor.pay");
        payResultReceiver = new PayResultReceiver();
        ContextCompat.registerReceiver(this, payResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    protected void processBusiness() {
        // Uses the dialog that ignores back presses, so the user cannot dismiss it while the plan
        // list is loading.
        showLoading();

        String channel = ChannelManager.getChannel(getApplication());
        // Only the two channel names listed here are sent to the server. Null, empty or any other
        // channel is sent as an empty string; for example, a channel of "store" requests the
        // default list.
        if (TextUtils.isEmpty(channel) || (!TextUtils.isEmpty(channel) && !channel.equals("vivo") && !channel.equals("huawei"))) {
            channel = "";
        }
        getVipList(channel);
    }

    /**
     * 获取vip列表
     */
    private void getVipList(String channel) {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views and shared fields are changed.
        RequestBusiness.getInstance().getBuyVipList(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<VipListBean>() {
                    @Override
                    public void onNext(VipListBean bean) {
                        super.onNext(bean);
                        // Must be set before refreshUi, or refreshUi would show the reload view
                        // instead of the list.
                        hasLoadedData = true;
                        listPlus.clear();
                        // Clearing first keeps a reload from duplicating rows. This line needs
                        // bean.data and its list to be non-null.
                        listPlus.addAll(bean.data.list);
                        if ("com.selvidor.global".equals("com.selvidor.global")) {
                            List<String> keys = new ArrayList<>();
                            // Every row starts with its price marked as pending. The product ids
                            // are collected in list order for the price query.
                            for (VipBean vipBean : listPlus) { //设置是否已取到价格标记
                                vipBean.isPendingPrice = true;
                                keys.add(vipBean.iapId);
                            }
                            // The list is drawn first with pending prices. The store prices fill
                            // in when the query returns, and by then refreshUi has created the
                            // adapter.
                            refreshUi(bean.data.channel);
                            setupIap(keys);
                        } else {
                            requestFinished(bean.data.channel);
                        }
                    }
                });
    }

    private void requestFinished(String channel) {
        closeLoading();
        refreshUi(channel);
    }

    private void setupIap(List<String> keys) {
        queryItems(keys);
    }

    private void queryItems(List<String> skuList) {
        // The callback gets a map from product id to SkuDetails. An empty map means no id
        // resolved, and the response code is then shown in the error toast.
        GooglePayClient.getInstance().querySkuDetailsAsync(skuList, (result, responseCode) -> {
            if (result.isEmpty()) {
                loadFailed(responseCode + "");
                return;
            }
            iabSetuped = true;
            for (VipBean vipBean : listPlus) {
                // A plan whose id is missing from the result keeps its pending price. For example,
                // if two of three ids resolve, one row stays pending.
                SkuDetails details = result.get(vipBean.iapId);
                if (details != null) {
                    vipBean.isPendingPrice = false;
                    vipBean.googlePrice = details.getPrice();
                }
            }
            // The adapter is non-null here because refreshUi created it before setupIap started
            // the query.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Uses the price of the first plan with months == 1. If no such plan exists the value stays 1,
     * and Double.valueOf throws on a price string that is not a number.
     */
    private void getNormalPrice() {
        if (normalPrice == 1d) {
            for (VipBean vipBean : listPlus) {
                if (vipBean.months == 1) {
                    normalPrice = Double.valueOf(vipBean.price);
                    break;
                }
            }
        }
    }

    private void refreshUi(String channel) {
        if (hasLoadedData) { // 若加载过数据,则显示
            getNormalPrice();
            lin_reload.setVisibility(View.GONE);
            // Each refresh creates a new adapter that replaces the old one, so the click listener
            // below is attached again every time.
            adapter = new BuyVipListAdapter(listPlus, normalPrice);
            adapter.setChannel(channel);
            listView.setAdapter(adapter);
            adapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.rl_operation) {
                        // The row's tag holds its adapter position, which counts header rows.
                        // Subtracting the header count gives the index into listPlus: tag 2 with
                        // one header gives plan 1. A negative result means a header row and is
                        // ignored.
                        pos = (Integer) view.getTag();
                        pos = pos - adapter.getHeaderLayoutCount();
                        if (pos >= 0) {
                            operate(pos);
                        }
                    }
                }
            });
        } else {
            loadFailed("");
        }
    }

    private void operate(final int pos) {
        if ("com.selvidor".equals("com.selvidor.global")) { // 显示支付宝、微信
            DialogUtil.getInstance().showSelectionDialogWithIcon(BuyVipActivity.this, getString(R.string.pay_options), new String[]{getString(R.string.pay_alipay), getString(R.string.pay_wx),},
                    new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DialogUtil.getInstance().closeDialog();
                            traceRequestBuyVip("vip.buy", listPlus.get(pos).iapId);
                            selectPrice = listPlus.get(pos).price;
                            switch (position) {
                                case 0: //支付宝支付
                                    showLoadingNoBack();
                                    RequestBusiness.getInstance().createOrder("vip", listPlus.get(pos).id + "", "3", listPlus.get(pos).price, listPlus.get(pos).iapId, null)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .onBackpressureDrop()
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                                                @Override
                                                public void onNext(PayOrderNewBean bean) {
                                                    super.onNext(bean);

                                                    PayProxyImpl.getInstance().pay("alipay", BuyVipActivity.this, GsonUtils.createJsonString(bean.getData()), new OnPayStatusListener() {
                                                        @Override
                                                        public void onPayStatus(int code, String message) {
                                                            if (code == 1) { // 购买成功
                                                                hasBoughtVip = true;
                                                                DialogUtil.showToastShort(TheLApp.getContext(), getThelString(R.string.buy_vip_succeed));
                                                                BuyVipActivity.this.finish();
                                                                traceBuyVipData("vip.buy", "success", "alipay", "");
                                                            } else { // 购买失败
                                                                if(TextUtils.equals(message, "8000")) return;
                                                                if(TextUtils.equals(message, "6001")){
                                                                    traceBuyVipData("vip.buy", "fail", "alipay", getThelString(R.string.pay_canceled));
                                                                }else {
                                                                    traceBuyVipData("vip.buy", "fail", "alipay", getThelString(R.string.pay_failed));
                                                                }
                                                                closeLoading();

                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                    break;

                                case 1: //  微信支付
                                    showLoadingNoBack();
                                    RequestBusiness.getInstance().createOrder("vip", listPlus.get(pos).id + "", "5", listPlus.get(pos).price, listPlus.get(pos).iapId, null)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .onBackpressureDrop()
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                                                @Override
                                                public void onNext(PayOrderNewBean bean) {
                                                    super.onNext(bean);
                                                    PayProxyImpl.getInstance().pay("wxpay", BuyVipActivity.this, GsonUtils.createJsonString(bean.getData()), new OnPayStatusListener() {
                                                        @Override
                                                        public void onPayStatus(int code, String message) {
                                                            if (code == 1) { // 购买成功
                                                                hasBoughtVip = true;
                                                                DialogUtil.showToastShort(TheLApp.getContext(), getString(R.string.buy_vip_succeed));
                                                                BuyVipActivity.this.finish();
                                                                traceBuyVipData("vip.buy", "success", "wxpay", "");
                                                            } else { // 购买失败
                                                                ViewUtils.hideSoftInput(BuyVipActivity.this);
                                                                traceBuyVipData("vip.buy", "fail", "wxpay", "");
                                                                closeLoading();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                    break;
                                default:
                                    break;
                            }

                        }
                    }, false, null);
        } else { // 走Google支付
            // Logs the request and records the price before the order exists, so every later
            // success or failure log carries this amount.
            traceRequestBuyVip("vip.buy", listPlus.get(pos).iapId);
            selectPrice = listPlus.get(pos).price;

            // Uses the dialog that ignores back presses; PayConsumer closes it when the order
            // reply arrives.
            showLoadingNoBack();
            // Sends the plan id, price and product id with the pay type "googlepay". PayConsumer
            // receives the created order and starts the billing flow.
            RequestBusiness.getInstance().createOrder("vip", listPlus.get(pos).id + "", "googlepay", listPlus.get(pos).price, listPlus.get(pos).iapId, null)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PayConsumer("googlepay"));
        }

    }

    /**
     * An empty err shows no toast, only the reload view. Otherwise the code is added in
     * parentheses: err "3" shows the connect-error text followed by "(3)".
     */
    private void loadFailed(String err) {
        closeLoading();
        if (!TextUtils.isEmpty(err)) {
            DialogUtil.showToastShort(BuyVipActivity.this, getThelString(R.string.google_play_connect_error) + "(" + err + ")");
        }
        try {
            lin_reload.setVisibility(View.VISIBLE);
            // Stops the spin animation that the reload button started.
            img_reload.clearAnimation();
            txt_reload.setText(getString(R.string.info_reload));
            // The rows are cleared only if an adapter already exists, so a failure after an
            // earlier successful load empties the visible list.
            if (adapter != null) {
                listPlus.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * @desc 支付成功后通知服务器
     */
    private void onPaid(Purchase purchase) {
        // Sends the developer payload, the raw purchase JSON and the signature to the server.
        // IapNotifyConsumer judges the reply and keeps the payload for the failure dialog.
        RequestBusiness.getInstance().iapNotify(purchase.getDeveloperPayload(), purchase.getOriginalJson(), purchase.getSignature())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new IapNotifyConsumer(purchase.getDeveloperPayload()));
    }

    private void buyItem(String sku, final String outTradeNo, final double price) {
        // Only a response code of OK with a non-null purchase goes on to the server. Any other
        // result, such as the user cancelling, shows the connect-error toast instead.
        GooglePayClient.getInstance().launchBillingFlow(sku, outTradeNo, (code, purchase) -> {
            if (code == BillingClient.BillingResponseCode.OK && purchase != null) {
                try {
                    // The purchase is rebuilt as the app's own Purchase type from its JSON and
                    // signature. If that throws a JSONException, the error is only printed and the
                    // server is never notified.
                    onPaid(new Purchase(purchase.getOriginalJson(), purchase.getSignature()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtil.showToastShort(BuyVipActivity.this, getString(R.string.google_play_connect_error));
            }
        });
    }

    /**
     * @desc 同步订单失败，弹窗提示
     */
    private void notifyFailed(final String outTradeNo) {
        DialogUtil.showConfirmDialog(BuyVipActivity.this, "", getString(R.string.synchronize_order_failed), getString(R.string.retry), getString(R.string.info_no), new DialogInterface.OnClickListener() {
            @Override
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.img_reload:
                // A reload tap spins the icon with a linear rotate animation; loadFailed stops it
                // if the request fails again.
                Animation operatingAnim = AnimationUtils.loadAnimation(TheLApp.getContext(), R.anim.rotate);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                // Puts the spinning view on a hardware layer for the length of the animation.
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                v.startAnimation(operatingAnim);
                txt_reload.setText(getString(R.string.info_reloading));
                // Runs the same channel check and list request as onCreate.
                processBusiness();
                break;
            case R.id.txt_pay_qa:
                // Ignores further taps for 1000 ms, so one tap opens one web page.
                ViewUtils.preventViewMultipleClick(v, 1000);
                Intent intent = new Intent(BuyVipActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.vipshop.example/support/detail.html#Q24");
                bundle.putBoolean("needSecurityCheck", false);
                intent.putExtras(bundle);
                BuyVipActivity.this.startActivity(intent);

                // Logs the help click after the web page has been started.
                traceQuestionBuyVip("vip.buy", "click_question");
                break;
            default:
                break;
        }

    }

    /**
     * 支付问题点击日志 回传
     */
    public void traceQuestionBuyVip(String pageAc, String activity) {
        LogInfoBean bean = new LogInfoBean();
        bean.page = pageAc;
        bean.page_id = pageId;
        bean.activity = activity;
        bean.from_page = from_page;
        bean.from_page_id = from_page_id;

        bean.lat = latitude;
        bean.lng = longitude;

        LogInfoBean.LogsDataBean data = bean.data;
        if (data == null) {
            data = new LogInfoBean.LogsDataBean();
            bean.data = data;
        }

        // A new LogsDataBean is built and attached only when bean.data is null; the time is written
        // into it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String format = simpleDateFormat.format(System.currentTimeMillis());
        data.time = format + "";

        MatchLogUtils.getInstance().addLog(bean);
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
        // Every success path ends by calling finish, so RESULT_OK and VipUtils.hasBoughtVip() are
        // applied here whichever payment route succeeded. The back button also passes through
        // here, with the flag still false.
        L.d("showWhoSeenMeData", " hasBoughtVip : " + hasBoughtVip);
        if (hasBoughtVip) {
            setResult(RESULT_OK);
            VipUtils.hasBoughtVip();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The exception is swallowed so teardown can continue.
            unregisterReceiver(payResultReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * 接收支付结果广播，如购买成功
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "result" extra matters. "succeed" ends the screen as a VIP purchase, and
            // "fail" hides the keyboard and logs a failure. Any other value is ignored, and both
            // handled cases log the pay type "wxpay".
            if (intent != null) {
                String result = intent.getStringExtra("result");
                if (TextUtils.equals(result, "succeed")) {
                    //购买成功
                    L.d("showWhoSeenMeData", " onReceive hasBoughtVip : " + hasBoughtVip);
                    hasBoughtVip = true;
                    DialogUtil.showToastShort(TheLApp.getContext(), getString(R.string.buy_vip_succeed));
                    // finish() only asks for the activity to close, so the log call after it can
                    // still read this activity's fields.
                    BuyVipActivity.this.finish();
                    traceBuyVipData("vip.buy", "success", "wxpay", "");
                } else if (TextUtils.equals(result, "fail")) {
                    // 购买失败
                    ViewUtils.hideSoftInput(BuyVipActivity.this);
                    traceBuyVipData("vip.buy", "fail", "wxpay", "");
                }
            }
        }
    }


    /**
     * 支付请求回调
     */
    private class PayConsumer extends InterceptorSubscribe<PayOrderNewBean> {

        private String payType;

        public PayConsumer(String payType) {
            this.payType = payType;
        }

        @Override
        public void onNext(PayOrderNewBean bean) {
            super.onNext(bean);

            // Closes the order-creation loading dialog before handing control to the billing flow.
            closeLoading();
            if ("alipay".equals(payType)) { //支付宝支付
            } else if ("wxpay".equals(payType)) {  //微信支付
            } else if ("googlepay".equals(payType)) {
                // The product id and the server's order id from the reply start the billing flow.
                // The order id is passed as outTradeNo, and the price is passed as 0.
                buyItem(bean.getData().getIap_id(), bean.getData().getOrder_id(), 0);
            }
            // Stored under the "oder_id" key that traceBuyVipData reads for every later result log
            // of this order.
            ShareFileUtils.setString("oder_id", bean.getData().getOrder_id());
        }
    }


    private class IapNotifyConsumer extends InterceptorSubscribe<GoogleIapNotifyResultBean> {
        /**
         * Holds the purchase's developer payload, which is passed on to notifyFailed if the server
         * does not confirm the purchase.
         */
        private String outTradeNo;

        public IapNotifyConsumer(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        @Override
        public void onNext(GoogleIapNotifyResultBean bean) {
            super.onNext(bean);
            // isNotified(bean, true) decides whether the server confirmed the purchase. On success
            // the screen finishes like the other success paths. On failure the sync-failed dialog
            // is shown and a failure log records the same text.
            if (GooglePayUtils.getInstance().isNotified(bean, true)) { // 同步成功
                closeLoading();
                L.d("showWhoSeenMeData", " onNext hasBoughtVip : " + hasBoughtVip);
                hasBoughtVip = true;
                DialogUtil.showToastShort(TheLApp.getContext(), getThelString(R.string.buy_vip_succeed));
                BuyVipActivity.this.finish();
                traceBuyVipData("vip.buy", "success", "googleplay", "");
            } else { //  同步失败
                closeLoading();
                notifyFailed(outTradeNo);
                traceBuyVipData("vip.buy", "fail", "googleplay", getThelString(R.string.synchronize_order_failed));
            }
        }
    }


    public void traceBuyVipLog() {
        try {
            // Logs the page view only when both source-page fields from the intent are present.
            // Any exception while building the entry is swallowed, so logging cannot break
            // onCreate.
            if (TextUtils.isEmpty(fromPage) || TextUtils.isEmpty(fromPageId)) {
                return;
            }
            LogInfoBean logInfoBean = new LogInfoBean();
            logInfoBean.page = "vip.buy";
            logInfoBean.page_id = pageId;
            logInfoBean.from_page = fromPage;
            logInfoBean.from_page_id = fromPageId;

            MatchLogUtils.getInstance().addLog(logInfoBean);
        } catch (Exception e) {
        }
    }

}
