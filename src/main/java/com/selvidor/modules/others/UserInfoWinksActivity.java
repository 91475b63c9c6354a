/*
 * Shows the paged list of users who winked at or added popularity to one user, and lets that user
 * hide the list. onCreate builds the views and adapter first, then reads the intent and starts the
 * AI role request, then wires listeners and analytics. When the AI role data arrives, the first
 * page is requested; onResume also requests a page while the list is empty. Each response goes
 * through refreshAll, which sets the title, applies the hiding state, merges rows into winkList
 * and stores the next cursor. refreshType, curPage and haveNextPage are shared between the
 * refresh, load-more and retry paths, and they decide whether a response replaces the rows or
 * appends to them.
 */
package com.selvidor.modules.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.AiRoleBean;
import com.selvidor.bean.AiRoleInfoBean;
import com.selvidor.bean.VipConfigBean;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.bean.gift.WinkBean;
import com.selvidor.bean.gift.WinkListBean;
import com.selvidor.config.LiveConfigManager;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.me.match.eventcollect.collect.SocialLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.ui.GradientRoundedTextView;
import com.selvidor.ui.VipTypeLayout;
import com.selvidor.ui.widget.DefaultEmptyView;
import com.selvidor.ui.widget.DistanceHidingView;
import com.selvidor.ui.widget.HidingStatus;
import com.selvidor.ui.widget.HidingStatusView;
import com.selvidor.ui.widget.OnHowToHidingClickListener;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.ui.widget.recyclerview.decoration.DefaultItemDivider;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns the list state; winkList is the same list object handed to the adapter, so
 * clearing or appending to it changes what the adapter holds.
 */
public class UserInfoWinksActivity extends BaseActivity {
    private LinearLayout lin_back;
    private TextView txt_title;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipe_container;
    private DefaultEmptyView bg_her_winklist_default;
    private LinearLayoutManager manager;
    private UserWinkListAdapter adapter;
    /**
     * Target user's id from the intent; it is compared against the signed-in id to tell the
     * owner's page from someone else's.
     */
    private String userId = "";
    /**
     * Starts empty so onResume's emptiness check triggers the first load.
     */
    private ArrayList<WinkBean> winkList = new ArrayList<>();
    private HidingStatusView mHidingStatusView;
    private TextView tv_open_fans_hiding;
    private TextView tv_hiding_tips;
    private LinearLayout ll_wink_hiding;
    private LinearLayout new_vip_ll;
    private SwitchButton new_vip_sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run before getIntentData, because getIntentData calls
        // adapter.isMyWinkPage and the adapter is created in findViewById; initAnalytics must
        // follow getIntentData so from_page and pageId are already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_winks_activity);
        findViewById();
        getIntentData();
        setListener();
        initAnalytics();
        exposureAnalytics();
    }

    private String from_page;
    private String from_page_id;
    private String pageId;
    private boolean isMySelf;
    private List<AiRoleInfoBean> aiRoleInfoBeans;

    /**
     * 打点分析:初始化打点页面 Info
     */
    private void initAnalytics() {
        // Page name is fixed as "my.popularity"; the other three values come from the intent or
        // from Utils.getPageId in getIntentData.
        pageInfo.fromPage = from_page;
        pageInfo.page = page;
        pageInfo.pageId = pageId;
        pageInfo.fromPageId = from_page_id;
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        // With no intent the activity closes and returns before reading any extras.
        if (intent == null) {
            finish();
            return;
        }
        userId = intent.getStringExtra("userId");
        // Owner check against the locally stored "id"; if the extra is missing, userId is null and
        // equals gives false, so the page is treated as someone else's.
        isMySelf = ShareFileUtils.getString("id", "").equals(userId);
        // Tells the adapter which count string to use in each row before any row is bound.
        adapter.isMyWinkPage(isMySelf);

        from_page = intent.getStringExtra("from_page");
        from_page_id = intent.getStringExtra("from_page_id");
        // Prepares a full refresh from the first cursor; the request itself waits until the AI
        // role list has loaded.
        refreshType = 1;
        curPage = 0;
        getAiRoleData();
        pageId = Utils.getPageId();
    }

    /**
     * 打点分析：曝光
     */
    private void exposureAnalytics() {
        Map<String, Object> params = new HashMap<>();
        // The exposure event carries only the viewed user's id; pageInfo was filled by
        // initAnalytics just before.
        params.put("received_id", userId);
        KafkaAnalytics.getInstance().addLog(pageInfo, "exposure", params);
    }

    /**
     * Loads the AI role list used by the adapter to badge rows, then starts a full first-page load
     * so rows are bound with that data available.
     */
    private void getAiRoleData() {
        DefaultRequestService.createAllRequestService().getAiRoleList()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<AiRoleBean>() {
                    @Override
                    public void onNext(AiRoleBean response) {
                        super.onNext(response);
                        // Replaces any earlier list; getAiName reads this field each time a row is
                        // bound.
                        aiRoleInfoBeans = response.getData();
                        refreshType = 1;
                        curPage = 0;
                        processBusiness(true);
                    }
                });

    }


    /**
     * Analytics page name, copied into pageInfo by initAnalytics.
     */
    private String page = "my.popularity";
    /**
     * 打点分析 用于记录数据
     */
    private final PageInfo pageInfo = new PageInfo();

    /**
     * 以页面的生命周期来记录是否已上报隐藏状态
     */
    boolean isPushedGainStatus = false;

    /**
     * Sends the hide-state event at most once per activity instance: the flag is set after the
     * first send, so later refreshes and load-more responses skip it.
     */
    private void gainStatusAnalytics(boolean isHide) {
        if (!isPushedGainStatus) {
            Map<String, Object> params = new HashMap<>();
            params.put("received_id", userId);
            // VIP flag is 1 for any VIP level above 0 and 0 otherwise.
            params.put("isVip", UserUtils.getUserVipLevel() > 0 ? 1 : 0);
            params.put("is_hide", isHide);
            KafkaAnalytics.getInstance().addLog(pageInfo, "gain_status", params);
            isPushedGainStatus = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens the tapped user's profile through the Flutter router, passing the int id as a string,
     * then records a social trace tagged "head" with this page's ids.
     */
    private void jumpToUserInfo(int userId) {

        FlutterRouterConfig.Companion.gotoUserInfo(userId + "");
        SocialLogUtils.getInstance().traceSocialData(
                "my.popularity",
                pageId,
                "head",
                from_page,
                from_page_id
        );
    }

    /**
     * Builds the view tree, creates the adapter on winkList and shows the refresh spinner while
     * the first request is pending.
     */
    protected void findViewById() {
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        // The header's more button is not used on this page.
        findViewById(R.id.lin_more).setVisibility(View.GONE);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        ViewUtils.initSwipeRefreshLayout(swipe_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        bg_her_winklist_default = (DefaultEmptyView) findViewById(R.id.bg_her_winklist_default);
        // The empty view stays hidden until setDefaultView decides on it after a response.
        bg_her_winklist_default.setVisibility(View.GONE);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Thin vertical divider in R.color.gray between rows.
        mRecyclerView.addItemDecoration(new DefaultItemDivider(UserInfoWinksActivity.this, DividerItemDecoration.VERTICAL, R.color.gray, 1, true, true));
        mRecyclerView.setHasFixedSize(true);

        adapter = new UserWinkListAdapter(winkList);
        mRecyclerView.setAdapter(adapter);
        // Posted so setRefreshing runs after the layout is attached; requestFinish later turns the
        // spinner off.
        swipe_container.post(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        });
        mHidingStatusView = findViewById(R.id.hiding_status_view);
        tv_open_fans_hiding = (TextView) findViewById(R.id.tv_open_fans_hiding);
        tv_hiding_tips = (TextView) findViewById(R.id.tv_hiding_tips);
        ll_wink_hiding = (LinearLayout) findViewById(R.id.ll_wink_hiding);
        new_vip_ll = findViewById(R.id.new_vip_ll);
        new_vip_sb = findViewById(R.id.new_vip_sb);
        // winkHiding is still 0 here, so the switch starts unchecked until refreshAll sets it from
        // the server value.
        new_vip_sb.setChecked(winkHiding == 1);
        // May open a VIP promotion page as soon as the list opens.
        showVipConfigPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the list is still empty, so this request runs alongside the one started
        // when the AI role data arrives; later resumes reload only when nothing was loaded.
        if (winkList == null || winkList.size() == 0) {
            // Resets the cursor to the first page; refreshType keeps its current value, which
            // decides whether the response replaces or appends.
            curPage = 0;
            processBusiness(false);
        }

    }

    /**
     * Only when Utils.isOutOfTime() is true, it fetches the VIP config for "wink_list_page" and
     * routes to the promotion page when the returned type is 1 or 2.
     */
    private void showVipConfigPage() {
        if (Utils.isOutOfTime()) {
            DefaultRequestService.createAllRequestService().getVipConfig("wink_list_page")
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InterceptorSubscribe<VipConfigBean>() {
                        @Override
                        public void onNext(VipConfigBean response) {
                            super.onNext(response);
                            if (response.getData().getVipType() == 1 || response.getData().getVipType() == 2) {
                                // The route name is set on the returned data before it is
                                // serialised to JSON for the Flutter page.
                                response.getData().setPageRoute("wink_list_page");
                                FlutterRouterConfig.Companion.gotoVipADConfigPage(GsonUtils.createJsonString(response.getData()));
                            }
                        }

                    });
        }
    }


    /**
     * Requests one page at the current cursor with pageSize 20, both sent as strings; success goes
     * to refreshAll, failure shows a retry footer for load-more and stops the spinner.
     */
    protected void processBusiness(final boolean isNeedRefreshDataList) {
        RequestBusiness.getInstance().getUserWinkList(userId, curPage + "", pageSize + "")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<WinkListBean>() {
                    @Override
                    public void onNext(WinkListBean response) {
                        super.onNext(response);
                        refreshAll(response, isNeedRefreshDataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // loadMoreFiled acts only when this was a next-page request, so a failed
                        // full refresh just stops the spinner.
                        loadMoreFiled();
                        requestFinish();
                        super.onError(e);
                    }
                });
    }

    protected void setListener() {
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat clicks on the back button for 2000 ms before closing.
                ViewUtils.preventViewMultipleClick(v, 2000);
                finish();
            }
        });
        txt_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Double tap on the title scrolls to the top: taps at 1000 ms and 1200 ms give a
                // 200 ms gap, under the 300 ms limit, so the list jumps to position 0; a gap of
                // 400 ms only records the new time.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastClickTime < 300) {
                        ViewUtils.preventViewMultipleTouch(v, 2000);
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                // Consumes every touch on the title, so it never receives a normal click.
                return true;
            }
        });
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh replaces the list from the first cursor.
                refreshType = 1;
                curPage = 0;
                processBusiness(true);
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The position is resolved through the adapter, and its item's int userId is what
                // opens the profile.
                jumpToUserInfo(adapter.getItem(i).userId);
            }
        });

        adapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted to the RecyclerView so the adapter is changed after the current layout
                // pass instead of during the scroll callback.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (haveNextPage) {
                            // Next page uses the cursor saved by the last response, so curPage is
                            // not reset here.
                            refreshType = 2;
                            processBusiness(true);
                        } else {

                            // With no more pages, load-more is closed; the "no more" footer is
                            // added only when at least one row exists, so an empty list shows no
                            // footer.
                            adapter.openLoadMore(0, false);
                            if (winkList.size() > 0) {
                                final View footer = getLayoutInflater().inflate(R.layout.load_more_footer_layout, (ViewGroup) mRecyclerView.getParent(), false);
                                TextView text = (TextView) footer.findViewById(R.id.text);
                                text.setText(getString(R.string.info_no_more));
                                adapter.addFooterView(footer);
                            }
                        }
                    }
                });

            }
        });
        adapter.setReloadMoreListener(new BaseRecyclerViewAdapter.ReloadMoreListener() {
            @Override
            public void reloadMore() {
                // Retry after a failed load-more: removes the failure footer, reopens load-more
                // and asks again with the same cursor, since curPage only advances on success.
                refreshType = 2;
                adapter.removeAllFooterView();
                adapter.openLoadMore(true);
                processBusiness(true);
            }
        });

        tv_open_fans_hiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP config page at the wink-hiding option and logs the tap with the
                // viewer's VIP flag.
                FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_WINKHIDING);
                Map<String, Object> params = new HashMap<>();
                params.put("isVip", UserUtils.getUserVipLevel() > 0 ? 1 : 0);
                KafkaAnalytics.getInstance().addLog(pageInfo, "click_tohide", params);
            }
        });
        // On finger-up, viewers who are not SVIP are sent to the VIP config page and the event is
        // consumed, so the switch does not toggle; returning false lets SVIP users toggle normally
        // and reach the click listener.
        new_vip_sb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!UserUtils.isSVip()) {
                        FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_WINKHIDING);
                        return true;
                    }
                }
                return false;
            }
        });

        new_vip_sb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!UserUtils.isSVip()) {
                        FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_WINKHIDING);
                        return true;
                    }
                }
                return false;
            }
        });
        new_vip_sb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click fires after the switch has toggled, so flag is 1 when the switch is
                // now on (hide the list) and 0 when it is off.
                int flag = 0;
                if (new_vip_sb.isChecked()) {
                    flag = 1;
                }
                // The result is not applied locally; the switch keeps the state the user set until
                // the next refreshAll reads winkHiding from the server.
                RequestBusiness.getInstance().vipConfigWithWink(flag)
                        .onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean response) {
                                super.onNext(response);

                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    /**
     * Server hide flag for this list, where 1 means hidden; it selects the switch state and the
     * empty view type.
     */
    private int winkHiding = 0;

    /**
     * Read by refreshAll and loadMoreFiled to tell a full replace (1) from an append (2).
     */
    public int refreshType = 0;// type 1：下拉为刷新整体 2:上拉为加载更多

    /**
     * 整体刷新
     */
    public final int REFRESH_TYPE_ALL = 1;
    /**
     * 上拉加载
     */
    public final int REFRESH_TYPE_NEXT_PAGE = 2;

    /**
     * 游标显示
     */
    private long curPage = 0;
    /**
     * 是否有下一页
     */
    private boolean haveNextPage = false;
    /**
     * 分页
     */
    private int pageSize = 20;
    /**
     * Static, so the double-tap timing is shared by every instance of this activity.
     */
    private static long lastClickTime;//0.3s内点击两次

    /**
     * Applies one page response to the title, the hiding controls, the list and the pagination
     * state; the isNeedRefreshDataList argument is not read here, and refreshType alone picks
     * replace or append.
     */
    public void refreshAll(WinkListBean mWinkListBean, boolean isNeedRefreshDataList) {

        requestFinish();
        if (mWinkListBean.data != null) {
            // A total of 0 shows the no-popularity title; otherwise the total is formatted into
            // the title string, e.g. 35 gives the wink-count text with "35".
            if (mWinkListBean.data.totalPopularity == 0) {
                txt_title.setText(getString(R.string.add_popularity_count_null));
            } else {
                txt_title.setText(getString(R.string.userinfo_activity_wink_even, mWinkListBean.data.totalPopularity + ""));
            }
            winkHiding = mWinkListBean.data.winkHiding;
            // Keeps the switch in step with the server each time a page arrives.
            new_vip_sb.setChecked(winkHiding == 1);
            gainStatusAnalytics(mWinkListBean.data.winkHiding == 1);
            if (mWinkListBean.data.winkHiding == 1) {
                // A hidden list seen by someone other than its owner is replaced by the hiding
                // status view, and the list and hide controls are removed.
                if (!userId.equals(UserUtils.getMyUserId())) {
                    mHidingStatusView.setVisibility(View.VISIBLE);
                    mHidingStatusView.setHidingStatus(HidingStatus.WINK, new OnHowToHidingClickListener() {
                        @Override
                        public void onHowToHiding() {
                            Map<String, Object> params = new HashMap<>();
                            params.put("isVip", UserUtils.getUserVipLevel() > 0 ? 1 : 0);
                            KafkaAnalytics.getInstance().addLog(pageInfo, "click_howtohide", params);
                        }
                    });
                    tv_open_fans_hiding.setVisibility(View.GONE);
                    ll_wink_hiding.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    // The owner still sees the list when it is hidden.
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                mHidingStatusView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (userId.equals(UserUtils.getMyUserId())) {
                // Owner's tip and button text swap with the hide state: hidden shows the
                // hidden-list tip and the open action, visible shows the hide tip and the hide
                // action.
                String hideTips = getString(mWinkListBean.data.winkHiding == 1 ? R.string.hide_the_list : R.string.hide_the_others_list);
                tv_hiding_tips.setText(hideTips);
                String str = getString(mWinkListBean.data.winkHiding == 1 ? R.string.go_to_open : R.string.go_to_hide);
                tv_open_fans_hiding.setText(str);
                // With no rows in this response, the owner's hide row is removed.
                if (mWinkListBean.data.winkList == null || mWinkListBean.data.winkList.size() == 0) {
                    ll_wink_hiding.setVisibility(View.GONE);
                }
            } else {
                tv_open_fans_hiding.setVisibility(View.GONE);
                tv_hiding_tips.setVisibility(View.GONE);
                ll_wink_hiding.setVisibility(View.GONE);
            }

            // Full refresh clears old rows before this page is appended, so a pull-to-refresh
            // never duplicates rows.
            if (REFRESH_TYPE_ALL == refreshType) {
                winkList.clear();
            }
            if (mWinkListBean.data.winkList != null) {
                winkList.addAll(mWinkListBean.data.winkList);
            }
            // The empty view is updated on the owner's page and whenever the list is not hidden;
            // for other viewers a hidden list keeps whatever the empty view last showed.
            if (mWinkListBean.data.winkHiding == 0 || isMySelf) {
                setDefaultView();
            }
            haveNextPage = mWinkListBean.data.haveNextPage;
            // Saved for the next load-more request; reset to 0 only by full refreshes and
            // onResume.
            curPage = mWinkListBean.data.cursor;

            if (REFRESH_TYPE_ALL == refreshType) {
                adapter.removeAllFooterView();
                // Footers are removed first so a previous "no more" or retry footer does not stay
                // after a full refresh.
                adapter.setNewData(winkList);
                if (haveNextPage) {
                    // Load-more is enabled only when the server reports another page, with the
                    // current row count as its starting size.
                    adapter.openLoadMore(winkList.size(), true);
                }
            } else {
                // Append path: the adapter is told how many rows now exist after the added page.
                adapter.notifyDataChangedAfterLoadMore(true, winkList.size());
            }
            // Checks that rows are laid out before scrolling back to the top on a full refresh.
            if (REFRESH_TYPE_ALL == refreshType && mRecyclerView.getChildCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }

            // When the SVIP feature is not hidden by config and the page has rows, the owner gets
            // the SVIP switch row in place of the older hide row, and other viewers get no switch
            // row.
            if (!LiveConfigManager.get(this).isSVipHidden()) {
                if (mWinkListBean.data.winkList != null && mWinkListBean.data.winkList.size() > 0) {
                    if (!TextUtils.isEmpty(userId) && userId.equals(UserUtils.getMyUserId())) {
                        new_vip_ll.setVisibility(View.VISIBLE);
                        ll_wink_hiding.setVisibility(View.GONE);
                    } else {
                        new_vip_ll.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Without data only the title changes; rows, cursor and haveNextPage keep their
            // previous values.
            txt_title.setText(getString(R.string.add_popularity_count_null));
        }
        // Stops the spinner after the response is applied; requestFinish skips the work if the
        // activity is already destroyed.
        requestFinish();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Shows the empty view only when no rows are held, picking its type from owner and hide state:
     * owner hidden 19, owner visible 3, other hidden 20, other visible 16.
     */
    private void setDefaultView() {
        if (winkList == null || winkList.size() == 0) {
            int type = 0;
            if (isMySelf) {
                type = winkHiding == 1 ? 19 : 3;
            } else {
                type = winkHiding == 1 ? 20 : 16;
            }
            bg_her_winklist_default.setVisibility(View.VISIBLE);
            bg_her_winklist_default.initView(type);
        } else {
            bg_her_winklist_default.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off the refresh spinner one second later; it returns early if the activity is
     * destroyed and checks isRefreshing before changing it.
     */
    private void requestFinish() {
        if (isDestroyed()) {
            return;
        }
        if (swipe_container != null) {
            swipe_container.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (swipe_container != null && swipe_container.isRefreshing()) {
                        swipe_container.setRefreshing(false);
                    }
                }
            }, 1000);
        }
    }

    /**
     * 上拉加载失败
     */
    private void loadMoreFiled() {
        // Only next-page failures get the retry footer; it is posted so the adapter changes after
        // layout and can use the RecyclerView's parent for the footer.
        if (mRecyclerView != null && refreshType == REFRESH_TYPE_NEXT_PAGE) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreFailed((ViewGroup) mRecyclerView.getParent());
                }
            });
        }
    }

    /**
     * Binds one WinkBean per row, using the activity's AI role list for the AI badge and
     * isMyWinkPage for the count text.
     */
    class UserWinkListAdapter extends BaseRecyclerViewAdapter<WinkBean> {
        private boolean isMyWinkPage = false;

        /**
         * Set once from getIntentData; it picks the contribution text for the owner and the
         * wink-count text for other viewers.
         */
        public void isMyWinkPage(boolean isMyWinkPage) {
            this.isMyWinkPage = isMyWinkPage;
        }

        public UserWinkListAdapter(List<WinkBean> list) {
            super(R.layout.userinfo_wink_list_item, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final WinkBean postBean) {
            // Empty name means the user is not in the AI role list, or that list has not loaded
            // yet, so the badge is hidden.
            final String aiName = getAiName(postBean.userId);
            if (TextUtils.isEmpty(aiName)) {
                baseViewHolder.getView(R.id.ai_chat_tv).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.ai_chat_tv).setVisibility(View.VISIBLE);
                ((GradientRoundedTextView) baseViewHolder.getView(R.id.ai_chat_tv)).setText(aiName);
            }
            DistanceHidingView distanceHidingView = (DistanceHidingView) baseViewHolder.getView(R.id.distance_hiding_view);
            VipTypeLayout vip_type_ll = (VipTypeLayout) baseViewHolder.getView(R.id.vip_type_ll);
            // The VIP badge is shown only for vipType above 0 while the SVIP feature is not hidden
            // by config.
            boolean hidden = LiveConfigManager.get(TheLApp.context).isSVipHidden();
            if (postBean.vipType > 0 && !hidden) {
                vip_type_ll.setVisibility(View.VISIBLE);
                vip_type_ll.isSVipFaction(postBean.vipType);
            } else {
                vip_type_ll.setVisibility(View.GONE);
            }

            // Unverified users (0 or below) show their intro without an icon; verified users show
            // verifyIntro, with the person icon for 1 and the enterprise icon for any other
            // positive value.
            if (postBean.verified <= 0) {
                baseViewHolder.setVisibility(R.id.line2, View.VISIBLE);
                baseViewHolder.setVisibility(R.id.img_indentify, View.GONE);
                baseViewHolder.setText(R.id.txt_desc, postBean.intro);
            } else {
                baseViewHolder.setVisibility(R.id.line2, View.VISIBLE);
                baseViewHolder.setText(R.id.txt_desc, postBean.verifyIntro);
                baseViewHolder.setVisibility(R.id.img_indentify, View.VISIBLE);
                if (postBean.verified == 1) {
                    baseViewHolder.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_person);

                } else {
                    baseViewHolder.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_enterprise);

                }
            }

            // Role code picks the role icon; "0" and any unlisted code, such as "4", both fall
            // back to the unknown icon.
            if (postBean.roleName.equals("1")) {
                baseViewHolder.setImageResource(R.id.img_role, R.mipmap.icn_role_t);
            } else if (postBean.roleName.equals("2")) {
                baseViewHolder.setImageResource(R.id.img_role, R.mipmap.icn_role_p);
            } else if (postBean.roleName.equals("3")) {
                baseViewHolder.setImageResource(R.id.img_role, R.mipmap.icn_role_h);

            } else if (postBean.roleName.equals("5")) {
                baseViewHolder.setImageResource(R.id.img_role, R.mipmap.icn_role_bi);

            } else if (postBean.roleName.equals("6")) {
                baseViewHolder.setImageResource(R.id.img_role, R.mipmap.icn_role_s);
            } else if (postBean.roleName.equals("0")) {
                baseViewHolder.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
            } else {
                baseViewHolder.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
            }
            // Avatar is requested at 250 by 250.
            baseViewHolder.setImageUrl(R.id.img_thumb, postBean.avatar, 250, 250);
            baseViewHolder.setText(R.id.txt_name, postBean.nickName);
            baseViewHolder.getView(R.id.txt_distance).setVisibility(View.VISIBLE);
            // Count string is formatted with postBean.times and passed with the user's
            // distanceHiding value.
            distanceHidingView.setData(getString(isMyWinkPage ?
                            R.string.contribute_popularity : R.string.wink_to_her_count, postBean.times),
                    postBean.distanceHiding);
        }


        /**
         * 获取Ai名字
         */
        private String getAiName(int userId) {
            // Linear scan of the AI role list by user id; it returns the first matching name, and
            // "" when the list is null or nothing matches.
            if (aiRoleInfoBeans == null) return "";
            for (int i = 0; i < aiRoleInfoBeans.size(); i++) {
                if (aiRoleInfoBeans.get(i).getUserId() == userId) {
                    return aiRoleInfoBeans.get(i).getName();
                }
            }
            return "";
        }

    }

}
