/*
 * Shows a dialog anchored to the bottom of the screen that lists gold packages in a two-column
 * grid, shows the user's balance, and starts a purchase when a package is tapped. When its view is
 * created, it builds the grid adapter and a full-width footer, creates the pay wrapper and
 * requests the package list. The response fills the adapter and broadcasts the balance, then asks
 * GooglePayClient for store prices keyed by each package's iapId. Tapping a package runs buyGold,
 * whose pay callbacks reload the list, log the outcome through PayLogUtils and report to the
 * registered OnRechargeResultListener. Tips and direction are read only in onCreateView, so they
 * must be set before the dialog's view is created.
 */
package com.selvidor.modules.live.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.android.pay.GooglePayWrapper;
import com.selvidor.android.pay.SkuDetails;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseAdapter;
import com.selvidor.base.BaseDialogFragment;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.imp.gold.GoldUtils;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ChannelManager;
import com.selvidor.modules.live.SoftGold;
import com.selvidor.modules.live.SoftMoneyListBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.PayLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.payment.OnPaymentListener;
import com.selvidor.ui.RechargeRecyclerView;
import com.selvidor.ui.decoration.RechargeItemDivider;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ScreenUtils;
import com.selvidor.utils.SizeUtils;
import com.selvidor.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of the current purchase attempt (payType, product_type) in fields, so the
 * asynchronous pay callbacks and the teardown log can read what the last tap chose.
 */
public class RechargeDialogFragment extends BaseDialogFragment {
    @BindView(R.id.txt_soft_money)
    TextView txt_soft_money;
    /**
     * Shows the optional tips text and also the recharge-failed message after a failed payment;
     * tapping it opens customer service.
     */
    @BindView(R.id.tips_tv)
    TextView tips_tv;
    @BindView(R.id.tv_recharge_bg)
    TextView tv_recharge_bg;
    @BindView(R.id.recharge_rv)
    RechargeRecyclerView recharge_rv;


    private static final String TAG = "RechargeDialogFragment";
    /**
     * May stay null; every call site checks it before use.
     */
    private OnRechargeResultListener onRechargeResultListener;
    /**
     * Set to the very list object from the response, so the SKU price updates written to its
     * elements also show up in the adapter's data.
     */
    private List<SoftGold> softGolds;
    private String tips = null;
    /**
     * A value of 1 selects the rounded-top background; any other value gives a plain white one.
     */
    private int direction = 0;
    private List<String> skuIds;
    /**
     * fromAction and pageId only feed the log calls. If setFromAction is never called, logs carry
     * an empty fromAction and a null pageId.
     */
    private String fromAction = "";
    private String pageId;
    /**
     * Overwritten on each purchase attempt and read later inside the pay callbacks and
     * MyOnPaymentListener.
     */
    private String payType;
    /**
     * Stays null until a package is tapped; onDestroyView still logs it in that case.
     */
    private String product_type;
    /**
     * Created in onCreateView; buyGold skips the store purchase while it is null.
     */
    private GooglePayWrapper mGooglePayWrapper;//google  pay
    private RechargeAdapter mRechargeAdapter;
    private ConcatAdapter mConcatAdapter;

    /**
     * Must be set for the caller to hear about success or failure; without it, results are only
     * logged.
     */
    public void setOnRechargeResultListener(OnRechargeResultListener onRechargeResultListener) {
        this.onRechargeResultListener = onRechargeResultListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_recharge, container);
        ButterKnife.bind(this, view);
        // A null or empty tips string hides the view entirely, so it takes no space in the layout.
        if (tips == null || tips.length() == 0) {
            tips_tv.setVisibility(View.GONE);
        } else {
            tips_tv.setVisibility(View.VISIBLE);
            tips_tv.setText(tips);
        }
        if (direction == 1) {
            tv_recharge_bg.setBackgroundResource(R.drawable.shape_gift_top);
        } else {
            tv_recharge_bg.setBackgroundColor(ContextCompat.getColor(TheLApp.context, R.color.white));

        }
        // initAdapter must run before getGoldListNetData, because the response handler writes into
        // mRechargeAdapter and would fail if it were still null.
        initAdapter();
        mGooglePayWrapper = new GooglePayWrapper(getActivity());
        getGoldListNetData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NativeLog.log(TheLApp.getContext(), TAG, "onViewCreated");
    }


    /**
     * Only takes effect if called before the view is created; later calls do not update tips_tv.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setHorizontal(int direction) {
        this.direction = direction;
    }

    /**
     * Puts the package adapter first and a footer adapter second in one ConcatAdapter, so the
     * footer always follows the last package. Item clicks are routed to buyGold.
     */
    private void initAdapter() {
        mRechargeAdapter = new RechargeAdapter(getContext());
        recharge_rv.setHasFixedSize(true);
        recharge_rv.addItemDecoration(new RechargeItemDivider(SizeUtils.dip2px(TheLApp.context, 10)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // the footer after the last gold item spans the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 6 packages, positions 0 to 5 take one span each and fill three rows of two;
                // position 6 is the footer and takes both spans. Positions past the footer would
                // fall back to one span.
                return position == mRechargeAdapter.getItemCount() ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recharge_rv.setLayoutManager(gridLayoutManager);
        mConcatAdapter = new ConcatAdapter();
        mConcatAdapter.addAdapter(mRechargeAdapter);
        mConcatAdapter.addAdapter(new RechargeFooterAdapter());
        recharge_rv.setAdapter(mConcatAdapter);

        mRechargeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<SoftGold>() {

            @Override
            public void onItemClick(View view, SoftGold data, int position) {
                // The click position is checked against the adapter's current list, because the
                // list can be replaced by a reload between layout and click.
                List<SoftGold> golds = mRechargeAdapter.getData();
                L.d(TAG, " golds " + golds);
                if (golds != null && golds.size() > position)
                    buyGold(golds.get(position));
            }
        });
    }


    /**
     * Loads the package list and balance from the server. It runs once when the view is created
     * and again after each successful payment, so the balance text and the broadcast stay current.
     */
    private void getGoldListNetData() {
        L.d(TAG, " getGoldListNetData : ");
        String channel = ChannelManager.getChannel(TheLApp.context);
        // Only one specific channel value is passed through to the request; an empty channel or
        // any other channel is sent as an empty string.
        if (TextUtils.isEmpty(channel) || (!TextUtils.isEmpty(channel) && !channel.equals("vivo"))) {
            channel = "";
        }
        L.d(TAG, " getGoldListNetData channel : " + channel);
        // The request runs on the io scheduler and results are observed on the main thread, so
        // onNext may touch views and the adapter directly.
        RequestBusiness.getInstance().getGoldListData(channel)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<SoftMoneyListBean>() {
                    @Override
                    public void onNext(SoftMoneyListBean showUserListHttpBean) {
                        super.onNext(showUserListHttpBean);
                        L.d(TAG, " onNext : ");
                        // A response missing data or its list is ignored, so the grid keeps
                        // whatever it showed before.
                        if (showUserListHttpBean != null && showUserListHttpBean.data != null && showUserListHttpBean.data.list != null) {
                            softGolds = showUserListHttpBean.data.list;
                            L.d(TAG, " onNext : " + softGolds.size());
                            // Broadcasts the server balance so other screens can update their gold
                            // count.
                            GoldUtils.sendGoldChangedBroad(showUserListHttpBean.data.gold);
                            mRechargeAdapter.setData(softGolds);
                            txt_soft_money.setText(TheLApp.context.getResources().getString(R.string.balance) + TheLApp.context.getResources().getString(R.string.soft_money, showUserListHttpBean.data.gold));

                            // Google Pay prices are only queried in the global build
                            if ("com.selvidor.global".equals("com.selvidor.global")) {
                                L.d(TAG, " onNext  google : ");
                                // Every package is marked as pending before the price query. Only
                                // packages whose SKU comes back are cleared, and buyGold refuses
                                // pending ones.
                                skuIds = new ArrayList<>();
                                for (SoftGold gold : showUserListHttpBean.data.list) {
                                    gold.isPendingPrice = true;
                                    skuIds.add(gold.iapId);
                                }
                                if (skuIds != null && softGolds != null) {
                                    // The callback receives a map of SKU details. Each entry is
                                    // matched to packages by comparing its SKU to iapId.
                                    GooglePayClient.getInstance().querySkuDetailsAsync(skuIds, (map, responseCode) -> {
                                        Iterator it = map.entrySet().iterator();
                                        while (it.hasNext()) {
                                            Map.Entry entry = (Map.Entry) it.next();
                                            SkuDetails skuDetails = (SkuDetails) entry.getValue();
                                            for (SoftGold gold : showUserListHttpBean.data.list) {
                                                if (skuDetails.getSku().equals(gold.iapId)) {
                                                    gold.isPendingPrice = false;
                                                    gold.googlePrice = skuDetails.getPrice();
                                                    // Micros are millionths of the currency unit, so
                                                    // dividing by 10000 stores hundredths of a unit. For
                                                    // example, 4990000 micros becomes 499.0. This
                                                    // overwrites the server price that later goes into
                                                    // the order and the success callback.
                                                    gold.price = skuDetails.getPriceAmountMicros() / 10000d;
                                                    gold.currencyCode = skuDetails.getPriceCurrencyCode();
                                                }
                                            }
                                            // The adapter is reset after each matched entry, so
                                            // rows fill in as their prices are processed.
                                            mRechargeAdapter.setData(softGolds);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        L.d(TAG, " onError : " + e.getMessage());
                    }
                });
    }


    /**
     * Bound to the tips view, so a tap on the tips or on the failure message opens customer
     * service and logs a "click_service" event.
     */
    @OnClick(R.id.tips_tv)
    void goToCustomerService() {
        Utils.gotoUDesk();
        PayLogUtils.getInstance().reportSoftOrVipPayLog("live_room", pageId, "click_service", TheLConstants.IsFirstCharge);
    }


    /**
     * Forwards the result only if a listener was registered; otherwise success is only logged.
     */
    private void handleRechargeSuccessful(String payType, double gemPrice) {
        if (onRechargeResultListener != null) {
            onRechargeResultListener.onRechargeSuccessful(payType, gemPrice);
        }
    }

    /**
     * Starts the purchase for one tapped package. It records the product label, logs the click,
     * and then runs either the selection-dialog flow or the store purchase below.
     */
    private void buyGold(SoftGold gold) {
        // Builds the product label from gemPrice and gold; later log calls in callbacks and in
        // onDestroyView reuse this field.
        product_type = gold.gemPrice + "元" + gold.gold;
        L.d(TAG, " product_type " + product_type);
        PayLogUtils.getInstance().reportShortLiveSoftPayLog("live_room", pageId, "click_product", TheLConstants.IsFirstCharge, fromAction, gold.gemPrice + "元" + gold.gold, -1);
        // When this package-name comparison matches, a dialog offers two payment options. Each
        // creates a server order and passes its data as JSON to PayProxyImpl, then returns before
        // the store path.
        if ("com.selvidor".equals("com.selvidor.global")) {
            DialogUtil.getInstance().showSelectionDialogWithIcon(getActivity(), getString(R.string.pay_options),
                    new String[]{getString(R.string.pay_alipay), getString(R.string.pay_wx)},
                    new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat},
                    (parent, view, position, id) -> {
                        // The selection dialog is closed before the order request starts, so it
                        // cannot be tapped twice for one order.
                        DialogUtil.getInstance().closeDialog();
                        switch (position) {
                            case 0://支付宝支付
                                payType = "alipay";
                                RequestBusiness.getInstance().createOrder("gold", gold.id + "", "3", gold.price + "", gold.iapId, null)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onBackpressureDrop()
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {

                                            @Override
                                            public void onNext(PayOrderNewBean bean) {
                                                super.onNext(bean);
                                                PayProxyImpl.getInstance().pay("alipay", getActivity(), GsonUtils.createJsonString(bean.getData()), new OnPayStatusListener() {
                                                    @Override
                                                    public void onPayStatus(int status, String code) {
                                                        // For this pay type, status 0 is the failure path;
                                                        // any other status reloads the list and counts as
                                                        // success.
                                                        if (status == 0) {
                                                            // These callbacks can arrive after the dialog was
                                                            // dismissed, so the view is only updated while the
                                                            // fragment is still added.
                                                            if (getActivity() != null && tips_tv != null && isAdded()) {
                                                                tips_tv.setVisibility(View.VISIBLE);
                                                                tips_tv.setText(TheLApp.context.getResources().getString(R.string.recharge_failed));
                                                            }
                                                            //8000（等待结果） 6001（用户主动取消）
                                                            switch (code) {
                                                                case "6001":
                                                                    PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, TheLApp.context.getString(R.string.pay_canceled));
                                                                    break;
                                                                case "8000":
                                                                    PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, "因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）");
                                                                    break;
                                                                case "0":
                                                                    PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, TheLApp.getContext().getString(R.string.pay_failed));
                                                                    break;
                                                                default:
                                                                    break;
                                                            }

                                                            if (onRechargeResultListener != null) {
                                                                onRechargeResultListener.onRechargeFailed();
                                                            }
                                                        } else {
                                                            getGoldListNetData();
                                                            PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 1, "");
                                                            // Reports gold.price, which may be the SKU-derived
                                                            // value, not gemPrice.
                                                            handleRechargeSuccessful("alipay", gold.price);
                                                        }
                                                        // Runs after every status callback, success or
                                                        // failure, with the pay type written as a literal.
                                                        PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, "alipay", -1, "");
                                                    }
                                                });
                                            }
                                        });
                                break;
                            case 1://微信支付
                                payType = "wxpay";
                                RequestBusiness.getInstance().createOrder("gold", gold.id + "", "5", gold.price + "", gold.iapId, null)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onBackpressureDrop()
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {

                                            @Override
                                            public void onNext(PayOrderNewBean bean) {
                                                super.onNext(bean);
                                                PayProxyImpl.getInstance().pay("wxpay", getActivity(), GsonUtils.createJsonString(bean.getData()), new OnPayStatusListener() {
                                                    @Override
                                                    public void onPayStatus(int status, String code) {
                                                        // For this pay type, only status 1 counts as
                                                        // success; every other status takes the failure
                                                        // path.
                                                        if (status == 1) {
                                                            getGoldListNetData();
                                                            PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 1, "");
                                                            handleRechargeSuccessful("wx", gold.price);
                                                        } else {
                                                            if (getActivity() != null && tips_tv != null && isAdded()) {
                                                                tips_tv.setVisibility(View.VISIBLE);
                                                                tips_tv.setText(TheLApp.context.getResources().getString(R.string.recharge_failed));
                                                            }
                                                            // Codes other than "-2" and "-1" still show the
                                                            // failure text and notify the listener, but log
                                                            // nothing here.
                                                            if (code.equals("-2"))
                                                                PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, TheLApp.getContext().getString(R.string.pay_canceled));
                                                            if (code.equals("-1"))
                                                                PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, TheLApp.getContext().getString(R.string.pay_failed));
                                                            if (onRechargeResultListener != null) {
                                                                onRechargeResultListener.onRechargeFailed();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                // Runs right after the order request is subscribed, before any pay
                                // result exists.
                                PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, "wxpay", -1, "");
                                break;
                            default:
                                break;
                        }
                    }, false, null);
            return;
        }
        L.d(TAG, " isPendingPrice " + gold.isPendingPrice);
        // A package whose store price never arrived stays pending, and tapping it does nothing
        // here beyond the click log.
        if (!gold.isPendingPrice) {
            L.d(TAG, " mGooglePayWrapper " + mGooglePayWrapper);
            if (mGooglePayWrapper != null) {
                payType = "googlepay";
                // Ids and price are passed as strings; the price is the value set from the SKU
                // details when they were found.
                mGooglePayWrapper.pay(String.valueOf(gold.iapId), String.valueOf(gold.id), gold.price + "", "gold", new GooglePayWrapper.OnPayStatusListener() {
                    @Override
                    public void onPayStatus(int statusCode) {

                    }
                }, new GooglePayWrapper.OnIapNotifyListener() {
                    @Override
                    public void onIapNotify(int status) {
                        // Status 1 reloads the list and balance, logs success and notifies the
                        // listener with the "google" pay type.
                        if (status == 1) {
                            getGoldListNetData();
                            PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 1, "");
                            handleRechargeSuccessful("google", gold.price);
                        } else {
                            // A non-success status only shows the failure text; this branch does
                            // not call onRechargeFailed.
                            if (getActivity() != null && tips_tv != null && isAdded()) {
                                tips_tv.setVisibility(View.VISIBLE);
                                tips_tv.setText(TheLApp.context.getResources().getString(R.string.recharge_failed));
                            }
                        }

                    }
                });
                // Logged as soon as the purchase is launched, before any notify callback.
                PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, "googlepay", -1, "");

            }
        }
    }

    /**
     * Should be called before the dialog is shown, so that the click and teardown logs carry both
     * values.
     */
    public void setFromAction(String fromAction, String pageId) {
        this.fromAction = fromAction;
        this.pageId = pageId;
    }


    /**
     * The gemPrice argument receives gold.price at every call site.
     */
    public interface OnRechargeResultListener {
        void onRechargeSuccessful(String payType, double gemPrice);

        void onRechargeFailed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width becomes the smaller screen dimension, so the dialog has the same width in
            // portrait and landscape. For example, on a 1080 by 2340 screen it is 1080 either way.
            int dialogWidth = ScreenUtils.getScreenHeight(TheLApp.context);
            int dialogHeight = ScreenUtils.getScreenWidth(TheLApp.context);
            dialogWidth = dialogWidth < dialogHeight ? dialogWidth : dialogHeight;
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
            dialogHeight = -2;

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Anchors the window to the bottom of the screen; setLayout then applies the computed
            // width and wrapped height.
            params.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NativeLog.log(TheLApp.getContext(), TAG, "onDestroyView");
        // The teardown log runs inside a try block, so a logging exception cannot break view
        // destruction. It logs product_type even when it is still null.
        try {
            PayLogUtils.getInstance().reportShortLiveSoftPayLog("live_room", pageId, "click_back", TheLConstants.IsFirstCharge, fromAction, product_type, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payment listener bound to one package, so the success path can report that package's price.
     * It shares the fragment's payType, pageId and product_type fields for logging.
     */
    private class MyOnPaymentListener implements OnPaymentListener {
        private SoftGold gold;

        public MyOnPaymentListener(SoftGold gold) {
            this.gold = gold;
        }

        @Override
        public void onBayGoldSucceed() {
            // Reloads the list and balance before notifying, the same sequence as the store
            // success path.
            getGoldListNetData();
            PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 1, "");
            handleRechargeSuccessful("google", gold.price);
        }

        @Override
        public void onBayGoldFail() {
            // Skips the view update once the fragment is detached, but always tells the listener
            // about the failure.
            if (getActivity() != null && tips_tv != null && isAdded()) {
                tips_tv.setVisibility(View.VISIBLE);
                tips_tv.setText(TheLApp.context.getResources().getString(R.string.recharge_failed));
            }
            if (onRechargeResultListener != null) {
                onRechargeResultListener.onRechargeFailed();
            }
        }

        @Override
        public void onPayResult(String resultStatus) {
            // Maps result codes to cancel, pending or failed log messages. "-1" shares the failed
            // message with "0", and any unlisted code is not logged.
            switch (resultStatus) {
                case "6001":
                    PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, TheLApp.context.getString(R.string.pay_canceled));
                    break;
                case "8000":
                    PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, "因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）");
                    break;
                case "0":
                case "-1":
                    PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, TheLApp.getContext().getString(R.string.pay_failed));
                    break;
                case "-2":
                    PayLogUtils.getInstance().reportLongLiveSoftPayLog("live_room", pageId, "click_paytype", TheLConstants.IsFirstCharge, fromAction, product_type, payType, 0, TheLApp.getContext().getString(R.string.pay_canceled));
                    break;
                default:
                    break;
            }
        }
    }
}
