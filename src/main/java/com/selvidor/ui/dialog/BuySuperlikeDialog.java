/*
 * Shows a centered dialog that offers up to three superlike bundles, fills them from the server
 * and sells the chosen one. onActivityCreated loads the list, writes counts and prices into the
 * three slots, prepares Google Play billing for the returned iapIds and registers
 * PayResultReceiver. Item clicks go through selectItem, which records selectbuyPos and restyles
 * the slots. Buying goes through operate: on the Google Play path a server order reaches
 * PayConsumer, which launches the billing flow, and onPaid reports the purchase to iapNotify. The
 * alipay, wxpay and broadcast success handlers each show a toast, pass the bundle count to the
 * BuySuperlikeListener and dismiss the dialog.
 */
package com.selvidor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.android.pay.Purchase;
import com.selvidor.android.pay.SkuDetails;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.GoogleIapNotifyResultBean;
import com.selvidor.bean.PayOrderBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.bean.SuperlikeListBean;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import video.com.relavideolibrary.Utils.DensityUtils;

/**
 * Holds the fetched bundle list, the selected slot and billing state between the network callbacks
 * and the click handlers, so all of them must run on the main thread.
 */
public class BuySuperlikeDialog extends DialogFragment {
    /**
     * Used as the tag for the NativeLog entries written when an alipay or wxpay payment starts.
     */
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.price3)
    TextView price3;
    @BindView(R.id.old_price1)
    TextView old_price1;
    @BindView(R.id.old_price2)
    TextView old_price2;
    @BindView(R.id.old_price3)
    TextView old_price3;
    @BindView(R.id.count1)
    TextView count1;
    @BindView(R.id.count2)
    TextView count2;
    @BindView(R.id.count3)
    TextView count3;
    @BindView(R.id.item1)
    LinearLayout item1;
    @BindView(R.id.item2)
    LinearLayout item2;
    @BindView(R.id.item3)
    LinearLayout item3;

    /**
     * Created and registered in registerReceiver, then unregistered in onDestroy.
     */
    private PayResultReceiver payResultReceiver;

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    /**
     * Buys the entry at selectbuyPos, passing its id, price and iapId to operate. Nothing happens
     * until the server list has arrived and list is non-empty.
     */
    @OnClick(R.id.buy_superlike)
    void buy_superlike() {
        if (list.size() > 0) {
            operate(list.get(selectbuyPos).id, list.get(selectbuyPos).price, list.get(selectbuyPos).iapId);
        }
    }

    @OnClick(R.id.question)
    void question(View view) {
        // Ignores further taps for 1000 ms, so a double tap does not open two help pages.
        ViewUtils.preventViewMultipleClick(view, 1000);
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle data = new Bundle();
        data.putString("url", "https://www.app.example/support/detail.html#Q24");
        // Tells the web page activity to skip its security check for this help link.
        data.putBoolean("needSecurityCheck", false);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Indexes list and also picks the highlighted slot. It starts at 1, the second slot, until
     * selectItem changes it.
     */
    private int selectbuyPos = 1;//购买的item编号
    /**
     * Set by setupIap once billing has been initialized. PayConsumer launches a Google Play
     * purchase only when it is true.
     */
    private boolean iabSetuped = false;//谷歌是否已经准备好
    /**
     * Overwritten by each matching SKU in queryItems, so it holds the currency code of the last
     * match.
     */
    private String price_currency_code = "";

    @OnClick(R.id.item1)
    void choice1() {
        selectItem(0);
    }

    @OnClick(R.id.item2)
    void choice2() {
        selectItem(1);
    }

    @OnClick(R.id.item3)
    void choice3() {
        selectItem(2);
    }

    /**
     * Replaced by the server list in onActivityCreated. Slot n of the layout shows list entry n-1.
     */
    public List<SuperlikeListBean.Lists> list = new ArrayList<>();

    public static BuySuperlikeDialog newInstance() {
        BuySuperlikeDialog dialog = new BuySuperlikeDialog();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.buy_super_like_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the annotated views here, which runs before onActivityCreated, so the subscriber
        // there can write into count1 to price3.
        ButterKnife.bind(this, view);

    }

    /**
     * Set by every successful payment handler. In this class it is read only by the debug log
     * lines.
     */
    private boolean hasBoughtVip = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because onNext touches views.
        RequestBusiness.getInstance().superlikeList()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<SuperlikeListBean>() {
                    @Override
                    public void onNext(SuperlikeListBean superlikeBean) {
                        super.onNext(superlikeBean);
                        // An empty or null response leaves the slots and list as they are, and
                        // billing is not set up.
                        if (superlikeBean != null && superlikeBean.data != null && superlikeBean.data.list != null && superlikeBean.data.list.size() > 0) {
                            list = superlikeBean.data.list;
                            for (int i = 0; i < superlikeBean.data.list.size(); i++) {
                                SuperlikeListBean.Lists itemBean = superlikeBean.data.list.get(i);
                                // Builds e.g. "x10" for a count of 10. The span shrinks only the
                                // leading "x" to 70% of the text size.
                                SpannableString spannableString = new SpannableString("x" + itemBean.count);
                                spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                if (i == 0) {
                                    count1.setText(spannableString);
                                    // The first slot shows only realPrice, with no struck-through
                                    // old price. realPrice is divided by 100 and ".00" is
                                    // appended, so 1250 becomes "¥ 12.00".
                                    price1.setText("¥ " + itemBean.realPrice / 100 + ".00");
                                } else if (i == 1) {
                                    count2.setText(spannableString);
                                    price2.setText("¥ " + itemBean.realPrice / 100 + ".00");
                                    // Strike-through marks the original price. setFlags replaces
                                    // every other paint flag with this one.
                                    old_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    // price is an int, since it is passed to operate's int
                                    // parameter, so /100 truncates: 1299 shows as 12.00.
                                    old_price2.setText(TheLApp.context.getString(R.string.superlike_original_price) + itemBean.price / 100 + ".00");
                                } else if (i == 2) {
                                    count3.setText(spannableString);
                                    price3.setText("¥ " + itemBean.realPrice / 100 + ".00");
                                    old_price3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    old_price3.setText(TheLApp.context.getString(R.string.superlike_original_price) + itemBean.price / 100 + ".00");
                                }
                            }
                            // Both sides are the same literal, so billing setup follows every
                            // non-empty list.
                            if ("com.selvidor.global".equals("com.selvidor.global")) {
                                setupIap(superlikeBean.data.list);
                            }
                        }
                    }
                });
        // Registered right after the request is started, so a payment broadcast is caught even
        // before prices arrive.
        registerReceiver();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the fade style. The window is centered with no decor padding, so the width set
        // below is the full visible width.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFadeAnim);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        // Leaves a margin of dp2px(50) pixels across the screen. If that call returns 150, a
        // 1080-pixel screen gives a 930-pixel dialog.
        lp.width = AppInit.displayMetrics.widthPixels - DensityUtils.dp2px(50);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        return dialog;
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Hides the keyboard only when an input method is active and the activity has a
            // focused view with a window token, because hideSoftInputFromWindow needs that token.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            if (inputMethodManager != null && inputMethodManager.isActive() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered. Catching it keeps onDestroy from failing, for example when the receiver
            // was never registered.
            try {
                getActivity().unregisterReceiver(payResultReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The superclass call comes last, after the cleanup that still needs getActivity().
        super.onDestroy();
    }

    /**
     * 更改选中的状态
     *
     * @param i 选中的位置
     */
    private void selectItem(int i) {
        // Values other than 0 to 2 only change selectbuyPos and leave the styling as it was.
        selectbuyPos = i;
        switch (i) {
            case 0:
                // Resource 0 clears the background, so only the chosen slot keeps the highlight
                // drawable.
                item1.setBackgroundResource(R.drawable.bg_item_buy_superlike);
                item2.setBackgroundResource(0);
                item3.setBackgroundResource(0);
                count1.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.rela_color));
                count2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                count3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                price1.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.rela_color));
                price2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                price3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                // The first slot has no old price, so both old prices return to grey.
                old_price2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white_gray));
                old_price3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white_gray));
                break;
            case 1:
                item2.setBackgroundResource(R.drawable.bg_item_buy_superlike);
                item1.setBackgroundResource(0);
                item3.setBackgroundResource(0);
                count2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.rela_color));
                count1.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                count3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                price2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.rela_color));
                price1.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                price3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                // The chosen slot's old price gets its own highlight colour instead of grey.
                old_price2.setTextColor(Color.parseColor("#00bfc1"));
                old_price3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white_gray));
                break;
            case 2:
                item3.setBackgroundResource(R.drawable.bg_item_buy_superlike);
                item2.setBackgroundResource(0);
                item1.setBackgroundResource(0);
                count3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.rela_color));
                count2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                count1.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                price3.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.rela_color));
                price2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                price1.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.black));
                old_price3.setTextColor(Color.parseColor("#00bfc1"));
                old_price2.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white_gray));
                break;
        }
    }

    /**
     * 用谷歌支付或者支付宝 微信支付
     */
    private void operate(int superlikeId, int price, String iapId) {
        // The literals differ, so the negated test holds and the Google Play order path is used.
        // The server order returned is handled by PayConsumer.
        if (!"com.selvidor".equals("com.selvidor.global")) {
            RequestBusiness.getInstance().createStickerPackOrder("superlike",
                    superlikeId + "", "googlepay", "android-googlepay")
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PayConsumer("googlepay"));
        } else {//国内其他支付渠道
            // Offers two payment channels in a selection dialog. Positions 0 and 1 match the order
            // of descs and icons, which must stay aligned.
            String[] descs;
            final int[] icons;
            descs = new String[]{getString(R.string.pay_alipay), getString(R.string.pay_wx)};
            icons = new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat};
            DialogUtil.getInstance().showSelectionDialogWithIcon((Activity) getContext(), getString(R.string.pay_options), descs, icons, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    DialogUtil.getInstance().closeDialog();
                    switch (position) {
                        case 0://alipay
                            NativeLog.log(TheLApp.getContext(), TAG, "start_alipay");
                            // Creates an order whose payment channel argument differs from the
                            // wxpay branch. Its data is serialized to JSON and handed to the
                            // "alipay" payment proxy.
                            RequestBusiness.getInstance().createOrder("superlike", "" + superlikeId, "3", "" + price, iapId, null).observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop().subscribeOn(Schedulers.io()).subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                                @Override
                                public void onNext(PayOrderNewBean payOrderBean) {
                                    super.onNext(payOrderBean);
                                    NativeLog.log(TheLApp.getContext(), TAG, "start_alipay " + payOrderBean);
                                    PayProxyImpl.getInstance().pay("alipay", getActivity(), GsonUtils.createJsonString(payOrderBean.getData()), new OnPayStatusListener() {
                                        @Override
                                        public void onPayStatus(int i, String s) {
                                            // Only status 1 is treated as success. Any other
                                            // status leaves the dialog open without a message.
                                            if (i == 1) {
                                                hasBoughtVip = true;
                                                DialogUtil.showToastShort(TheLApp.getContext(), getContext().getString(R.string.buy_superlike_succeed));
                                                if (buySuperlikeListener != null) {
                                                    // Reads the count from list at selectbuyPos when the
                                                    // payment finishes, so the count reported is that of
                                                    // the slot selected at that moment.
                                                    buySuperlikeListener.success(list.get(selectbuyPos).count);
                                                }
                                                dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                            break;
                        case 1://wx
                            NativeLog.log(TheLApp.getContext(), TAG, "start_wx_pay");
                            // Same flow as the alipay branch but with the "wxpay" proxy and its
                            // own channel argument. Here dismiss is wrapped in a try, so the
                            // callback does not throw if the fragment can no longer be dismissed.
                            RequestBusiness.getInstance().createOrder("superlike", "" + superlikeId, "5", "" + price, iapId, null).observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop().subscribeOn(Schedulers.io()).subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                                @Override
                                public void onNext(PayOrderNewBean payOrderBean) {
                                    super.onNext(payOrderBean);
                                    NativeLog.log(TheLApp.getContext(), TAG, "start_wx_pay " + payOrderBean);
                                    PayProxyImpl.getInstance().pay("wxpay", getActivity(), GsonUtils.createJsonString(payOrderBean.getData()), new OnPayStatusListener() {
                                        @Override
                                        public void onPayStatus(int i, String s) {
                                            if (i == 1) {
                                                L.d("showWhoSeenMeData", " onReceive hasBoughtVip : " + hasBoughtVip);
                                                hasBoughtVip = true;
                                                DialogUtil.showToastShort(TheLApp.getContext(), getString(R.string.buy_superlike_succeed));
                                                if (buySuperlikeListener != null) {
                                                    buySuperlikeListener.success(list.get(selectbuyPos).count);
                                                }
                                                try {
                                                    dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });

                                }
                            });
                            break;
                    }
                }
            }, false, null);

        }
    }

    /**
     * 补单失败的提示框
     */
    private void notifyFailed(String purchase) {
        // Shows a confirm dialog with two listeners. The first only closes it; the second closes
        // it and then calls startSyncOrders.
        DialogUtil.showConfirmDialog(getContext(), "", getString(R.string.synchronize_order_failed), getString(R.string.retry), getString(R.string.info_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startSyncOrders();
            }
        });
    }

    /**
     * Receives the server order created by operate and starts the Google Play purchase for it.
     */
    private class PayConsumer extends InterceptorSubscribe<PayOrderBean> {
        private String payType;

        public PayConsumer(String payType) {
            this.payType = payType;
        }

        @Override
        public void onNext(PayOrderBean bean) {
            super.onNext(bean);
            // If billing has not been set up, the order is created but no purchase flow starts.
            if ("googlepay".equals(payType) && iabSetuped) {
                // Uses the iapId, trade number and amount returned by the server for the order,
                // not the values of the list entry.
                String iapId = bean.data.iapId;
                buyItem(iapId, bean.data.outTradeNo, bean.data.totalFee);
            }
        }
    }

    private void startSyncOrders() {
    }

    /**
     * Receives the server's reply to an iapNotify call for the trade number it was built with.
     */
    private class IapNotifyConsumer extends InterceptorSubscribe<GoogleIapNotifyResultBean> {
        private String outTradeNo;

        public IapNotifyConsumer(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        @Override
        public void onNext(GoogleIapNotifyResultBean bean) {
            super.onNext(bean);
        }
    }

    /**
     * 当支付成功/失败的时候会给本广播发消息
     * 进行相关的操作
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Only a "result" extra equal to "succeed" triggers the
            // success path.
            if (intent == null) {
                return;
            }
            String result = intent.getStringExtra("result");
            // TextUtils.equals accepts null, so a broadcast without a "result" extra is simply
            // ignored.
            if (TextUtils.equals(result, "succeed")) {
                L.d("showWhoSeenMeData", " onReceive hasBoughtVip : " + hasBoughtVip);
                hasBoughtVip = true;
                DialogUtil.showToastShort(TheLApp.getContext(), getString(R.string.buy_superlike_succeed));
                if (buySuperlikeListener != null) {
                    // Reports the count of the entry selected when the broadcast arrives.
                    buySuperlikeListener.success(list.get(selectbuyPos).count);
                }
                try {
                    // dismiss can throw once the fragment's state is saved, so the exception is
                    // only printed and the receiver keeps running.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void queryItems(List<String> skuList, List<SuperlikeListBean.Lists> items) {
        // The callback runs once the SKU query finishes. Each item whose iapId has details loses
        // its pending flag and takes the store's formatted price.
        GooglePayClient.getInstance().querySkuDetailsAsync(skuList, (result, responseCode) -> {
            for (SuperlikeListBean.Lists item : items) {
                SkuDetails details = result.get(item.iapId);
                // Items with no matching details keep isPendingPrice true, as set by setupIap.
                if (details != null) {
                    item.isPendingPrice = false;
                    item.googlePrice = details.getPrice();
                    price_currency_code = details.getPriceCurrencyCode();
                }
            }
        });
    }

    private void buyItem(String itemId, String outTradeNo, double totalFee) {
        // Passes outTradeNo into the billing flow. onPaid later reads it back from the purchase as
        // the developer payload.
        GooglePayClient.getInstance().launchBillingFlow(itemId, outTradeNo, (code, purchase) -> {
            // A purchase counts only with response code OK and a non-null purchase. Any other
            // result shows a connection error if the fragment is still attached.
            if (code == BillingClient.BillingResponseCode.OK && purchase != null) {
                try {
                    // Re-wraps the purchase from its JSON and signature. A JSON parse failure is
                    // printed and the purchase is not reported.
                    onPaid(new Purchase(purchase.getOriginalJson(), purchase.getSignature()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (getContext() != null) {
                DialogUtil.showToastShort(getContext(), getString(R.string.google_play_connect_error));
            }
        });
    }

    private void onPaid(@NonNull Purchase purchase) {
        // Sends the developer payload, original JSON and signature to iapNotify, so the server can
        // match the purchase to the order it created.
        RequestBusiness.getInstance().iapNotify(purchase.getDeveloperPayload(),
                purchase.getOriginalJson(),
                purchase.getSignature()
        ).observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new IapNotifyConsumer(purchase.getDeveloperPayload()));

    }

    /**
     * 初始化谷歌iap本地计费
     */
    private void setupIap(List<SuperlikeListBean.Lists> items) {
        // Marks every item pending before the async price query, so items the store does not
        // return stay pending.
        List<String> skuList = new ArrayList<>();
        for (SuperlikeListBean.Lists item : items) {
            item.isPendingPrice = true;
            skuList.add(item.iapId);
        }
        GooglePayClient.getInstance().initialize(getActivity());
        // Set as soon as initialize returns, before the SKU query answers, so a purchase can start
        // before the store prices are known.
        iabSetuped = true;
        queryItems(skuList, items);
    }

    /**
     * Callback for the host, given the superlike count of the purchased bundle.
     */
    public interface BuySuperlikeListener {
        void success(int count);
    }

    private BuySuperlikeListener buySuperlikeListener;

    public void setBuySuperlikeListener(BuySuperlikeListener buySuperlikeListener) {
        this.buySuperlikeListener = buySuperlikeListener;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvidor.pay");
        payResultReceiver = new PayResultReceiver();
        // On API 26 and above the receiver is registered with the not-exported flag, so it accepts
        // only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 26) {
            getContext().registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(payResultReceiver, filter);
        }
    }
}
