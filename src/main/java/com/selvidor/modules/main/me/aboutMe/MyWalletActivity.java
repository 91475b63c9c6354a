/*
 * Shows a user's wallet: today's, monthly and total income, balance, monthly live time, rank,
 * top-fan avatars and an announcement, and links out to related web pages. onCreate builds the
 * analytics PageInfo from intent extras, finds views, attaches listeners, then starts the wallet
 * request. processBusiness fetches on an IO thread and delivers to the main thread, where
 * setWalletData fills the views and caches the response in walletBean. Pull-to-refresh reruns the
 * same fetch. The withdraw button does not open a page directly; it runs a second request whose
 * status code chooses between opening a web page and showing a dialog.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.config.AbConfigManager;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.bean.WalletBean;
import com.selvidor.modules.main.me.bean.WalletConfigBean;
import com.selvidor.modules.main.me.bean.WalletConfigDataBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.StringUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page name and a per-instance page id sent with every analytics log from this screen.
     */
    private String page = "wallet.my";
    private String pageId = Utils.getPageId();
    /**
     * Filled from the "from_page" and "from_page_id" intent extras; null when the caller did not
     * supply them.
     */
    private String fromPage;
    private String fromPageId;
    private PageInfo pageInfo;

    private LinearLayout lin_back;//返回按钮
    private SwipeRefreshLayout swipe_container; //刷新区域
    private TextView txt_today_income;//当日收益
    private TextView txt_total_income;//累计收益
    private TextView txt_withdraw;//提现
    private RelativeLayout rel_income_detail;//收益明细
    private RelativeLayout rel_withdraw_record;//提现记录

    private TextView txt_this_month_income;//本月累计收益
    private RelativeLayout rel_fans_contribute;//粉丝贡献榜
    private SimpleDraweeView img_avatar1;//前三名头像
    private SimpleDraweeView img_avatar2;//前三名头像
    private SimpleDraweeView img_avatar3;//前三名头像
    private RelativeLayout avatar_area1;//前三名头像父区域
    private RelativeLayout avatar_area2;//前三名头像父区域
    private RelativeLayout avatar_area3;//前三名头像父区域

    private TextView txt_my_balance;//我的余额
    private TextView txt_this_month_livetime;//本月直播时长

    /**
     * Last wallet response that carried data; stays null until then and is read by the fan-board,
     * withdraw-record and old-style withdraw links.
     */
    private WalletBean walletBean;

    private RelativeLayout rel_live_rank_list;//直播排行榜

    private TextView txt_live_rank_list; //直播排行榜名次

    private TextView tv_announcement; //公告

    private TextView notice_tip; //公告描述文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_activity);

        fromPage = getIntent().getStringExtra("from_page");
        fromPageId = getIntent().getStringExtra("from_page_id");
        // Built once and reused by the "more" button's click log; the withdraw log passes the four
        // fields separately instead.
        pageInfo = new PageInfo(page, pageId, fromPage, fromPageId);

        // Order matters: listeners need the views found first, and the request's callback writes
        // into those views.
        findViewById();
        setListener();
        processBusiness();
    }

    private void findViewById() {
        lin_back = findViewById(R.id.lin_back);
        swipe_container = findViewById(R.id.swipe_container);
        ViewUtils.initSwipeRefreshLayout(swipe_container);

        txt_today_income = findViewById(R.id.txt_today_income);
        txt_total_income = findViewById(R.id.txt_total_income);
        txt_withdraw = findViewById(R.id.txt_withdraw);
        rel_income_detail = findViewById(R.id.rel_income_detail);
        rel_withdraw_record = findViewById(R.id.rel_withdraw_record);

        txt_this_month_income = findViewById(R.id.txt_this_month_income);
        rel_fans_contribute = findViewById(R.id.rel_fans_contribute);
        img_avatar1 = findViewById(R.id.img_avatar1);
        img_avatar2 = findViewById(R.id.img_avatar2);
        img_avatar3 = findViewById(R.id.img_avatar3);
        avatar_area1 = findViewById(R.id.avatar_area1);
        avatar_area2 = findViewById(R.id.avatar_area2);
        avatar_area3 = findViewById(R.id.avatar_area3);

        txt_my_balance = findViewById(R.id.txt_my_balance);
        txt_this_month_livetime = findViewById(R.id.txt_this_month_livetime);
        rel_live_rank_list = findViewById(R.id.rel_live_rank_list);

        txt_live_rank_list = findViewById(R.id.txt_live_rank_list);
        tv_announcement = findViewById(R.id.tv_announcement);
        notice_tip = findViewById(R.id.notice_tip);
    }

    private void setListener() {
        lin_back.setOnClickListener(this);
        txt_withdraw.setOnClickListener(this);
        rel_income_detail.setOnClickListener(this);
        rel_withdraw_record.setOnClickListener(this);
        rel_fans_contribute.setOnClickListener(this);
        // A pull reruns the full wallet fetch; the spinner is stopped by requestFinished when the
        // request ends.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                processBusiness();
            }
        });
        rel_live_rank_list.setOnClickListener(this);
        //用户ID为9997时隐藏提现按钮
        if (UserUtils.getMyUserId().equals("9997")) {
            txt_withdraw.setVisibility(View.GONE);
        }

        //AB测开关打开时显示更多按钮
        if(AbConfigManager.get(TheLApp.getContext()).getFixIntValue("isDivideGem", 0) == 1){
            View more_btn = findViewById(R.id.lin_more);
            more_btn.setVisibility(View.VISIBLE);
            more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores repeat taps for 2000 ms so a double tap does not open two web pages.
                    ViewUtils.preventViewMultipleClick(view, 2000);
                    KafkaAnalytics.getInstance().addLog(pageInfo, "click_incomes");
                    Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                    // URL is the environment's WALLET_URL plus a language query, e.g. WALLET_URL +
                    // "?language=" + the device language string.
                    intent.putExtra("url", EnvConfig.get(TheLApp.getContext()).getString("WALLET_URL") + "?language=" + DeviceUtils.getFixedLanguageStr());
                    intent.putExtra("needSecurityCheck",false);//禁止打开web时验证
                    intent.putExtra("hidden_toolbar", true);
                    MyWalletActivity.this.startActivity(intent);
                }
            });
        }
    }

    private void processBusiness() {
        // Fetches on the IO scheduler and observes on the main thread, so setWalletData can touch
        // views directly; onBackpressureDrop drops items the subscriber cannot keep up with.
        RequestBusiness.getInstance().getWalletData()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<WalletBean>() {
                    @Override
                    public void onNext(WalletBean value) {
                        super.onNext(value);
                        // onNext only fills data; the refresh spinner is handled on completion or
                        // error.
                        setWalletData(value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Error and completion both end the refresh, so the spinner stops whether
                        // or not data arrived.
                        requestFinished();
                    }

                    @Override
                    public void onComplete() {
                        requestFinished();
                    }
                });
    }

    private void setWalletData(WalletBean value) {
        // With no data nothing changes: views keep old values and walletBean keeps the previous
        // response, or null.
        if (value.data != null) {
            walletBean = value;
            int size = value.data.topFans.size();
            // With five fans the loop puts list items 4, 3 and 2 into avatars 1, 2 and 3, and
            // passes i = 3 and 4 without effect; with fewer than three fans the unused avatar
            // areas keep their current visibility.
            for (int i = 0; i < size; i++) {//从列表末尾倒序取前三名头像
                if (i == 0) {
                    avatar_area1.setVisibility(View.VISIBLE);
                    // Each avatar is requested at 175 x 175 through ImageUtils and loaded by URI
                    // into the Fresco view.
                    img_avatar1.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(value.data.topFans.get(size - 1 - i).avatar, 175f, 175f)));
                } else if (i == 1) {
                    avatar_area2.setVisibility(View.VISIBLE);
                    img_avatar2.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(value.data.topFans.get(size - 1 - i).avatar, 175f, 175f)));
                } else if (i == 2) {
                    avatar_area3.setVisibility(View.VISIBLE);
                    img_avatar3.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(value.data.topFans.get(size - 1 - i).avatar, 175f, 175f)));
                }
            }

            // Appending "" turns each numeric field into text; if any of these calls throws, all
            // five are blanked so old and new values are never shown together.
            try {
                txt_today_income.setText(value.data.gemIncomingToday + "");
                txt_total_income.setText(value.data.gemIncoming + "");
                txt_my_balance.setText(value.data.gem + "");
                txt_this_month_income.setText(value.data.gemIncomingMonth + "");
                txt_this_month_livetime.setText(value.data.monthLiveTime + "");
            } catch (Exception e) {
                txt_this_month_livetime.setText("");
                txt_my_balance.setText("");
                txt_today_income.setText("");
                txt_total_income.setText("");
                txt_this_month_income.setText("");
            }

            // Rank is shown only when positive, e.g. rank 3 is formatted into R.string.rank with
            // "3"; a value of 0 or below hides the label.
            if (value.data.gemIncomingTodayRank > 0) {
                txt_live_rank_list.setVisibility(View.VISIBLE);
                txt_live_rank_list.setText(StringUtils.getString(R.string.rank, value.data.gemIncomingTodayRank + ""));
            } else {
                txt_live_rank_list.setVisibility(View.GONE);
            }

            // An empty or null announcement hides both the title and its text.
            if (TextUtils.isEmpty(value.data.announcement)) {
                tv_announcement.setVisibility(View.GONE);
                notice_tip.setVisibility(View.GONE);
            } else {
                tv_announcement.setVisibility(View.VISIBLE);
                notice_tip.setVisibility(View.VISIBLE);
                // Turns literal backslash-n sequences in the server text into real line breaks,
                // e.g. "a\\nb" shows as two lines.
                notice_tip.setText(value.data.announcement.replace("\\n", "\n"));
            }
        }
    }

    /**
     * The spinner is stopped after a 1000 ms delay; the view is checked again inside the runnable
     * because it runs later.
     */
    private void requestFinished() {
        if (swipe_container != null) {
            swipe_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only stops a spinner that is actually showing; the first load in onCreate
                    // was not started by a pull, so there may be nothing to stop.
                    if (swipe_container != null && swipe_container.isRefreshing())
                        swipe_container.setRefreshing(false);
                }
            }, 1000);
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // One 1500 ms guard covers every click routed through this listener.
        ViewUtils.preventViewMultipleClick(v, 1500);
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.rel_fans_contribute:
                // Ignored until a wallet response with data has been cached; the link then comes
                // from the most recent one.
                if (walletBean == null) return;
                Intent intentContribute = new Intent(MyWalletActivity.this, WebViewActivity.class);
                Bundle bundleContribute = new Bundle();
                bundleContribute.putString("url", walletBean.data.topFansLink);
                bundleContribute.putBoolean("needSecurityCheck", false);
                intentContribute.putExtras(bundleContribute);
                startActivity(intentContribute);
                break;
            case R.id.rel_withdraw_record:
                if (walletBean == null) return;
                Intent intentRecord = new Intent(MyWalletActivity.this, WebViewActivity.class);
                Bundle bundleRecord = new Bundle();
                bundleRecord.putString("url", walletBean.data.withdrawListLink);
                bundleRecord.putBoolean("needSecurityCheck", false);
                intentRecord.putExtras(bundleRecord);
                startActivity(intentRecord);
                break;
            case R.id.txt_withdraw:
                // Logs the tap, then defers the decision to the server's withdraw configuration.
                KafkaAnalytics.getInstance().addLog(page, pageId, fromPage, fromPageId, "click_withdraw");
                cashOut();
                break;
            case R.id.rel_income_detail:
                Intent intentIncome = new Intent(MyWalletActivity.this, RevenueDetailsActivity.class);
                // Opens the revenue details screen with the "incoming" filter; it needs no loaded
                // wallet data.
                intentIncome.putExtra("filter", "incoming");
                startActivity(intentIncome);
                break;
            case R.id.rel_live_rank_list:
                // Link is read from the "thel_live" preferences under "file_top_link"; when
                // nothing is stored the default "" makes the tap do nothing.
                String file_top_link = SharedPrefUtils.getString("thel_live", "file_top_link", "");
                if (!TextUtils.isEmpty(file_top_link)) {
                    Intent intents = new Intent(this, WebViewActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", file_top_link);
                    mBundle.putBoolean("needSecurityCheck", false);
                    intents.putExtras(mBundle);
                    startActivity(intents);
                }
                break;
            default:
                break;
        }
    }

    //提现判断
    private void cashOut() {
        // Each tap sends a fresh config request; only onNext is overridden, so a failure gets just
        // InterceptorSubscribe's default handling and nothing opens.
        RequestBusiness.getInstance().getWalletConfig()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<WalletConfigBean>() {
                    @Override
                    public void onNext(WalletConfigBean value) {
                        super.onNext(value);
                        WalletConfigDataBean data = value.getData();
                        // Codes 100 to 105 are handled: 100 opens the withdraw page, 101 offers an
                        // auth page, and 102 to 105 each show a one-button dialog with a different
                        // message; any other code does nothing.
                        switch (data.getWithdrawStatus()) {
                            //可以提现，打开提现页
                            case 100:
                                String link = "";
                                /*
                                 * 提现H5 页。1 则打开新H5，否则打开旧H5。*/
                                if (data.isNewWithdraw() == 1) {
                                    link = data.getWithdrawUrl();
                                } else if (walletBean != null) {
                                    link = walletBean.data.withdrawLink;
                                } else break;
                                Intent intent = new Intent(MyWalletActivity.this, WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", link);
                                bundle.putBoolean("needSecurityCheck", false);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            case 101:
                                // Two-button dialog: the first button only dismisses, and the
                                // second opens the auth URL taken from this same config response.
                                DialogUtil.showConfirmDialogNoTitle(MyWalletActivity.this, getResources().getString(R.string.should_anth), "取消",
                                        "立即认证",
                                        (dialogInterface, i) -> dialogInterface.dismiss(), (dialogInterface, i) -> {
                                            Intent intent1 = new Intent(MyWalletActivity.this, WebViewActivity.class);
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("url", data.getAuthUrl());
                                            bundle1.putBoolean("needSecurityCheck", false);
                                            intent1.putExtras(bundle1);
                                            startActivity(intent1);
                                        });
                                break;
                            case 102:
                                // Informational only: dismissing the dialog takes no further
                                // action.
                                DialogUtil.showConfirmDialog(MyWalletActivity.this, "", getResources().getString(R.string.function_cannot_use), "好的", (dialogInterface, i) -> dialogInterface.dismiss());

                                break;
                            case 103:
                                DialogUtil.showConfirmDialog(MyWalletActivity.this, "", getResources().getString(R.string.cannot_apply), "好的", (dialogInterface, i) -> dialogInterface.dismiss());
                                break;
                            case 104:
                                //只有广播员才能申请提现
                                DialogUtil.showConfirmDialog(MyWalletActivity.this, "", getResources().getString(R.string.only_broadcasters), "确定", (dialogInterface, i) -> dialogInterface.dismiss());
                                break;
                            case 105:
                                //一天只能提现一次
                                DialogUtil.showConfirmDialog(MyWalletActivity.this, "", getResources().getString(R.string.whthdrawal_once_a_day), "好的", (dialogInterface, i) -> dialogInterface.dismiss());
                                break;
                            default:

                                break;
                        }
                    }
                });
    }
}
