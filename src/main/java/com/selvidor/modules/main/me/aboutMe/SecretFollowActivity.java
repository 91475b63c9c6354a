/*
 * Shows the user's secret-follow list with pull-to-refresh and paged load-more, and shows VIP
 * prompts whose visibility depends on the follow total and the VIP level. Each load is a chain.
 * processBusiness records the page, the page size and the refresh type, and bumps requestSeq.
 * loadAiUsersData fetches the AI role list for the adapter, then loadNetData fetches one page of
 * follows, and setFollowAndFans merges that page into listPlus. A response whose captured sequence
 * number no longer equals requestSeq is dropped, so an older load cannot overwrite a newer
 * refresh.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.AiRoleBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.me.adapter.FriendsListAdapter;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.modules.main.me.bean.FriendsListBean;
import com.selvidor.modules.main.me.bean.FriendsListBeanNew;
import com.selvidor.modules.others.VipConfigActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 秘密关注
 */
public class SecretFollowActivity extends BaseActivity {

    @BindView(R.id.lin_more)
    LinearLayout lin_more;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @BindView(R.id.listView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_purchase)
    TextView btn_purchase;
    @BindView(R.id.rl_purchase)
    RelativeLayout rl_purchase;
    @BindView(R.id.emtpy_view)
    LinearLayout emtpy_view;
    @BindView(R.id.vip_ll)
    LinearLayout vip_ll;
    @BindView(R.id.rl_purchase_empty)
    LinearLayout rl_purchase_empty;
    @BindView(R.id.empty_view_txt_follow)
    TextView empty_view_txt_follow;
    @BindView(R.id.empty_view_txt)
    TextView empty_view_txt;

    /**
     * This view lives in the list header rather than the activity layout, so it is looked up in
     * initRecycler. It must be set there before setEmptyStatue runs.
     */
    private RelativeLayout vip_renew_container;

    /**
     * The page to request next. It starts at 1, is set to 2 after a full refresh, and is
     * incremented after each appended page.
     */
    private int curPage = 1;
    private int page_size = 20;
    /**
     * The total taken from followersTotal. setEmptyStatue uses it to choose between the empty view
     * and the purchase prompts.
     */
    private int total;

    public int refreshType = 0;//刷新类型
    public final int REFRESH_TYPE_ALL = 1;//整体刷新
    public final int REFRESH_TYPE_NEXT_PAGE = 2;//刷新下一页
    /**
     * Incremented for every request; a response whose number is no longer current is ignored.
     */
    private int requestSeq;
    /**
     * Starts at -1. The load-more listener requests another page only while this is above 0, so a
     * page that returns 0 users stops paging.
     */
    private int currentCountForOnce = -1;// 上一次请求返回的关注人数

    private FriendsBean friendsBean;
    public static final String TYPE_SECRET = "secret";
    private FriendsListAdapter listAdapter;
    /**
     * Shared with listAdapter. It is cleared on a full refresh and appended to for later pages.
     */
    private ArrayList<FriendsBean> listPlus = new ArrayList<>();

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_purchase)
    void purchase() {
        FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_SECRETLY_FOLLOW);
    }

    @OnClick(R.id.rl_purchase_empty)
    void purchase1() {
        FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_SECRETLY_FOLLOW);
    }

    @OnClick(R.id.btn_vip_type1)
    void secretFollowTip() {
        FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_SECRETLY_FOLLOW);
    }
    @OnClick(R.id.vip_more_tv)
    void clickVipTypeBtn() {
        FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_SECRETLY_FOLLOW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_follow);
        ButterKnife.bind(this);
        lin_more.setVisibility(View.GONE);
        txt_title.setText(R.string.secretly_follow);
        initRecycler();
        processBusiness(curPage, page_size, REFRESH_TYPE_ALL);
    }

    private void initRecycler() {
        ViewUtils.initSwipeRefreshLayout(swipe_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The list stays invisible until setFollowAndFans handles the first page.
        mRecyclerView.setVisibility(View.INVISIBLE);
        listAdapter = new FriendsListAdapter(listPlus, "secret", this);
        View headerView = View.inflate(this, R.layout.secret_follow_head, null);
        LinearLayout lin_search_entrance = headerView.findViewById(R.id.lin_search_entrance);
        lin_search_entrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeat taps on the search entrance for 2000 ms, so one tap opens a single
                // search screen.
                ViewUtils.preventViewMultipleClick(view, 2000);
                Intent intent = new Intent(SecretFollowActivity.this, SearchMyFriendsActivity.class);
                startActivity(intent);
            }
        });
        vip_renew_container = headerView.findViewById(R.id.vip_renew_container);
        // The header is added before setAdapter, so the adapter has it from its first layout.
        listAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(listAdapter);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listAdapter.setOnLoadMoreListener(() -> {
            // Posting defers the decision to the recycler's message queue instead of running it
            // inside the adapter's callback.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (currentCountForOnce > 0) {
                        processBusiness(curPage, page_size, REFRESH_TYPE_NEXT_PAGE);
                    } else {
                        // Load-more is switched off. The "no more" footer is added only when the
                        // list has items, so an empty list shows no footer.
                        listAdapter.openLoadMore(0, false);
                        if (listPlus.size() > 0) {
                            View view = LayoutInflater.from(SecretFollowActivity.this).inflate(R.layout.load_more_footer_layout, (ViewGroup) mRecyclerView.getParent(), false);
                            ((TextView) view.findViewById(R.id.text)).setText(getString(R.string.info_no_more));
                            listAdapter.addFooterView(view);
                        }
                    }
                }
            });
        });
        listAdapter.setReloadMoreListener(() -> {
            // Retrying clears the failure footer and requests the same curPage again, because
            // curPage advances only after a successful page.
            listAdapter.removeAllFooterView();
            listAdapter.openLoadMore(true);
            processBusiness(curPage, page_size, REFRESH_TYPE_NEXT_PAGE);
        });
        // item点击事件
        listAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
                    ViewUtils.preventViewMultipleClick(view, 2000);
                    gotoUserInfoActivity(position);
                }
        );
    }

    private void processBusiness(int curPage, int page_size, int refreshType) {
        // These are stored in fields because loadAiUsersData, loadNetData, requestFiled and
        // setFollowAndFans read the fields, not parameters.
        this.curPage = curPage;
        this.page_size = page_size;
        this.refreshType = refreshType;
        requestSeq++;
        loadAiUsersData();
    }

    private void loadAiUsersData() {
        // Captures the number of this load. A refresh started later bumps requestSeq, and the
        // stale result is then skipped.
        final int seq = requestSeq;
        DefaultRequestService.createAllRequestService().getAiRoleList().onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<AiRoleBean>() {
                    @Override
                    public void onNext(AiRoleBean bean) {
                        super.onNext(bean);
                        // A stale role response stops the chain here, so it never starts a
                        // follow-list request.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (listAdapter != null) {
                            listAdapter.setAiRoleData(bean.getData());
                        }
                        // The follow list is requested only after the role list arrives. If the
                        // role request fails, onError reports the failure and no follow request is
                        // made.
                        loadNetData();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Both calls are needed here: no follow request will run, so nothing else
                        // would stop the refresh spinner.
                        requestFiled();
                        requestFinished();
                    }
                });
    }

    private void loadNetData() {
        final int seq = requestSeq;
        // The user id comes from ShareFileUtils under "id", with "" as the default. The page size
        // is passed before the page number, both as strings.
        RequestBusiness.getInstance().getSecretFollowList(ShareFileUtils.getString("id", ""), page_size + "", curPage + "")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<FriendsListBeanNew>() {
                    @Override
                    public void onNext(FriendsListBeanNew flbn) {
                        super.onNext(flbn);
                        // Only the data is checked against requestSeq; onError and onComplete run
                        // for stale requests as well.
                        if (seq == requestSeq) {
                            setFollowAndFans(flbn.data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        requestFiled();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        requestFinished();
                    }
                });
    }

    private void requestFiled() {
        // Only a failed next-page load changes the UI, by showing the adapter's load-more failure
        // state. A failed full refresh leaves the current list as it is.
        if (refreshType == REFRESH_TYPE_NEXT_PAGE) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listAdapter.loadMoreFailed((ViewGroup) mRecyclerView.getParent());
                }
            });
        }
    }

    private void requestFinished() {
        if (swipe_container != null) {
            // The spinner is hidden 1000 ms later, and only if the view is still there and still
            // refreshing.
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
     * 下拉刷新，请求服务器
     */
    private void refreshData() {
        if (swipe_container != null) {
            // Shows the spinner only when no pull gesture is already showing it, for example when
            // refreshData is called from code.
            if (!swipe_container.isRefreshing()) {
                swipe_container.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_container.setRefreshing(true);
                    }
                });
            }
        }
        // Reloads from page 1 as a full refresh and jumps the list back to the top.
        processBusiness(1, page_size, REFRESH_TYPE_ALL);
        mRecyclerView.scrollToPosition(0);
    }

    private void setFollowAndFans(FriendsListBean friendsListBean) {
        // A response with no data is ignored, leaving the list and the paging state unchanged.
        if (friendsListBean.data != null) {

            if (REFRESH_TYPE_ALL == refreshType) {
                listPlus.clear();
            }
            // total must be set before setEmptyStatue, which reads it.
            total = friendsListBean.data.followersTotal;
            setEmptyStatue();
            // Records the page size for the load-more decision. For example, a page of 0 users
            // makes the next scroll to the end show "no more" instead of sending a request.
            currentCountForOnce = friendsListBean.data.users.size();
            listPlus.addAll(friendsListBean.data.users);
            mRecyclerView.setVisibility(View.VISIBLE);

            if (REFRESH_TYPE_ALL == refreshType) {
                listAdapter.removeAllFooterView();
                listAdapter.setNewData(listPlus);
                // A full refresh of page 1 leaves curPage at 2, so the next load-more asks for
                // page 2.
                curPage = 2;
                if (listPlus.size() > 0) {
                    listAdapter.openLoadMore(listPlus.size(), true);
                } else {
                    listAdapter.openLoadMore(listPlus.size(), false);
                }
            } else {
                curPage++;
                listAdapter.notifyDataChangedAfterLoadMore(true, listPlus.size());
            }
            // Scrolls to the top only after a full refresh, and only when the recycler has
            // children.
            if (REFRESH_TYPE_ALL == refreshType && mRecyclerView.getChildCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    private void gotoUserInfoActivity(int position) {
        friendsBean = (FriendsBean) listAdapter.getData().get(position);
        FlutterRouterConfig.Companion.gotoUserInfo(friendsBean.userId);
    }

    /**
     * Picks the prompts from total and the user's VIP status. With follows and a VIP level above
     * 0, all purchase prompts are hidden. With follows and no VIP level, the header renew block
     * and the purchase bar labelled renew are shown. With no follows, the empty view is shown, and
     * the SVIP check decides between the VIP info block and the recharge prompt.
     */
    private void setEmptyStatue() {
        if (total > 0) {
            emtpy_view.setVisibility(View.GONE);
            rl_purchase.setVisibility(View.VISIBLE);
            if (UserUtils.getUserVipLevel() > 0) {
                vip_renew_container.setVisibility(View.GONE);
                rl_purchase.setVisibility(View.GONE);
                rl_purchase_empty.setVisibility(View.GONE);
            } else {
                vip_renew_container.setVisibility(View.VISIBLE);
                btn_purchase.setText(R.string.renew_vip);
                emtpy_view.setVisibility(View.GONE);
                rl_purchase.setVisibility(View.VISIBLE);
            }
        } else {
            emtpy_view.setVisibility(View.VISIBLE);
            rl_purchase.setVisibility(View.GONE);

            // In the empty case the branch depends on isSVip, not on getUserVipLevel.
            if (!UserUtils.isSVip()) {
                empty_view_txt.setText(R.string.relationship_secret_emtpy);
                empty_view_txt_follow.setVisibility(View.VISIBLE);
                vip_ll.setVisibility(View.VISIBLE);
                rl_purchase_empty.setVisibility(View.GONE);
            } else {
                empty_view_txt.setText(R.string.relationship_secret_emtpy);
                empty_view_txt_follow.setVisibility(View.GONE);
                vip_ll.setVisibility(View.GONE);
                rl_purchase_empty.setVisibility(View.VISIBLE);
                btn_purchase.setText(R.string.right_now_go_to_recharge);
            }
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

}
