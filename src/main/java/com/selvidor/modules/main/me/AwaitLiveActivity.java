/*
 * Lists the users returned by getAwaitLiveList for the userId in the launching intent, pages
 * through them with a server-supplied cursor, and opens a user's profile on tap. onCreate issues
 * the first page, pull-to-refresh asks for page zero again, and the adapter's load-more and retry
 * callbacks ask for the next page, all through processBusiness. processBusiness records the cursor
 * and refresh type and then calls loadNetData. Responses arrive on the main thread, are turned
 * into FriendsBean rows, and are merged by setFollowAndFans into listPlus, the list the adapter
 * displays. requestSeq tags each request so that only the newest response changes the list.
 */
package com.selvidor.modules.main.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.AwaitLiveBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.me.adapter.FriendsListAdapter;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AwaitLiveActivity extends BaseActivity {

    /**
     * Sent as the offset of the next page. It starts at 0, is replaced by the cursor from each
     * accepted response, and goes back to 0 on refresh.
     */
    private int cursor = 0;//游标，获取下一页的指针
    private int limit = 20;
    /**
     * Copied from each accepted response. Once it is false, load-more stops requesting and shows
     * the end footer instead.
     */
    private boolean haveNextPage = true;
    /**
     * Holds the type of the latest request. setFollowAndFans and requestFiled read it when a
     * response arrives.
     */
    public int refreshType = 0;// 刷新类型
    public final int REFRESH_TYPE_ALL = 1;// 全部刷新
    public final int REFRESH_TYPE_NEXT_PAGE = 2;// 刷新下一页
    
    public final static String TYPE_AWAIt_LIVE = "await_live";//直播预告
    private int currentCountForOnce = -1;// 本次获取到的条目数量
    /**
     * Incremented for each request. A response whose captured number no longer matches this value
     * is dropped in onNext.
     */
    private int requestSeq = 0;

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @BindView(R.id.listView)
    RecyclerView mRecyclerView;
    private FriendsListAdapter listAdapter;
    @BindView(R.id.lin_more)
    LinearLayout lin_more;

    /**
     * The same list is given to the adapter and to setNewData. A full refresh clears it and a next
     * page appends to it.
     */
    private ArrayList<FriendsBean> listPlus = new ArrayList<>();
    private String mUserId;
    private FriendsBean friendsBean;

    @OnClick(R.id.lin_back)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_await_live);
        ButterKnife.bind(this);
        lin_more.setVisibility(View.GONE);
        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // to the request.
        mUserId = getIntent().getStringExtra("userId");
        txt_title.setText(R.string.expect_live);
        initRecycler();
        // The first load is a full refresh from cursor 0.
        processBusiness(cursor, REFRESH_TYPE_ALL);
        
    }

    private void initRecycler() {
        ViewUtils.initSwipeRefreshLayout(swipe_container);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        listAdapter = new FriendsListAdapter(listPlus, TYPE_AWAIt_LIVE,this);
        mRecyclerView.setAdapter(listAdapter);

        swipe_container.setOnRefreshListener(this::refreshData);

        listAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs the decision on a later main-loop turn rather than inside the adapter's
                // load-more callback.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (haveNextPage) {
                            processBusiness(cursor, REFRESH_TYPE_NEXT_PAGE);
                        } else {
                            // Turns load-more off. The "no more" footer is added only when rows
                            // exist, so an empty list shows no end text.
                            listAdapter.openLoadMore(0, false);
                            if (listPlus.size() > 0) {
                                View footerView = LayoutInflater.from(AwaitLiveActivity.this).inflate(R.layout.load_more_footer_layout, (ViewGroup) mRecyclerView.getParent(), false);
                                TextView tvEmptyFooter = (TextView) footerView.findViewById(R.id.text);
                                tvEmptyFooter.setText(AwaitLiveActivity.this.getString(R.string.info_no_more));
                                listAdapter.addFooterView(footerView);
                            }
                        }
                    }
                });
            }
        });

        // 重复加载
        listAdapter.setReloadMoreListener(new BaseRecyclerViewAdapter.ReloadMoreListener() {
            @Override
            public void reloadMore() {
                // Clears the failure footer and turns load-more back on. The request repeats at
                // the unchanged cursor, because cursor only advances when a response is accepted.
                listAdapter.removeAllFooterView();
                listAdapter.openLoadMore(true);
                processBusiness(cursor, REFRESH_TYPE_NEXT_PAGE);
            }
        });
        listAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores further taps on the same row view for 2000 ms, so a double tap opens one
                // profile.
                ViewUtils.preventViewMultipleClick(view, 2000);
                gotoUserInfoActivity(position);
            }
        });
    }

    /**
     * The type stored here is read when the response arrives to decide between replace and append.
     * A later request overwrites it, and any response still pending is then ignored.
     */
    private void processBusiness(final int cursor, final int refreshType) {
        // A refresh made while a page is still loading switches the type to full, so the later
        // response replaces the list instead of appending to it.
        this.cursor = cursor;
        this.refreshType = refreshType;
        loadNetData(cursor);
    }

    private void loadNetData(final int cursor) {
        // Captured per request and compared when the response arrives. For example, if seq 3 (a
        // page) and seq 4 (a refresh) are both pending, only seq 4's data is used.
        final int seq = ++requestSeq;
        // limit and cursor are sent as strings. The fetch runs on the io scheduler and the
        // callbacks run on the main thread, so listPlus and the adapter are only touched there.
        RequestBusiness.getInstance().getAwaitLiveList(mUserId, "" + limit, "" + cursor)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<AwaitLiveBean>() {
                    @Override
                    public void onNext(AwaitLiveBean awaitLiveBean) {
                        super.onNext(awaitLiveBean);
                        if (seq != requestSeq) {
                            return;
                        }
                        // A response without data or users changes nothing: cursor, haveNextPage
                        // and the list all stay as they were.
                        if (awaitLiveBean != null && awaitLiveBean.data != null && awaitLiveBean.data.users != null) {
                            AwaitLiveActivity.this.cursor = awaitLiveBean.data.cursor;
                            AwaitLiveActivity.this.haveNextPage = awaitLiveBean.data.haveNextPage;
                            ArrayList<FriendsBean> list = new ArrayList<>();
                            for (int i = 0; i < awaitLiveBean.data.users.size(); i++) {
                                AwaitLiveBean.Users users = awaitLiveBean.data.users.get(i);
                                FriendsBean friendsBean = new FriendsBean();
                                friendsBean.followStatus = users.followStatus;
                                // Integer.parseInt throws NumberFormatException if affection is
                                // not a decimal integer string.
                                friendsBean.affection = Integer.parseInt(users.affection);
                                friendsBean.age = users.age;
                                friendsBean.avatar = users.avatar;
                                friendsBean.distance = users.distance;
                                friendsBean.hiding = users.hiding;
                                friendsBean.intro = users.intro;
                                friendsBean.isFollow = users.isFollow;
                                friendsBean.level = users.level;
                                friendsBean.nickName = users.nickName;
                                friendsBean.online = String.valueOf(users.online);
                                friendsBean.roleName = users.roleName;
                                friendsBean.secretly = users.secretly;
                                friendsBean.userId = String.valueOf(users.userId);
                                friendsBean.verifyIntro = users.verifyIntro;
                                friendsBean.verifyType = users.verifyType;
                                list.add(friendsBean);
                            }
                            setFollowAndFans(list);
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

    /**
     * 获取信息失败
     */
    private void requestFiled() {
        // Only a failed next page shows the adapter's retry footer. A failed full refresh leaves
        // the current rows in place.
        if (refreshType == REFRESH_TYPE_NEXT_PAGE) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listAdapter.loadMoreFailed((ViewGroup) (mRecyclerView.getParent()));
                }
            });
        }
    }

    /**
     * 请求结束
     */
    private void requestFinished() {
        if (swipe_container != null) {
            // The spinner is hidden 1000 ms after completion. The null check runs again inside the
            // runnable because unbind may have cleared the field by then.
            swipe_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != swipe_container && swipe_container.isRefreshing()) {
                        swipe_container.setRefreshing(false);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Shows the spinner only when it is not already showing, as it is after a pull gesture.
        // This also covers refreshes started from code.
        if (null != swipe_container && !swipe_container.isRefreshing()) {
            swipe_container.post(new Runnable() {
                @Override
                public void run() {
                    swipe_container.setRefreshing(true);
                }
            });
        }
        // Reset so that load-more works again after an earlier page reported no next page.
        haveNextPage = true;
        processBusiness(0, REFRESH_TYPE_ALL);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Example: a full refresh returning 20 users clears the list, shows 20 rows and calls
     * openLoadMore(20, true). A following page of 20 makes 40 rows and calls
     * notifyDataChangedAfterLoadMore(true, 40). A full refresh returning 0 users calls
     * openLoadMore(0, false).
     */
    private void setFollowAndFans(ArrayList<FriendsBean> list) {
        if (REFRESH_TYPE_ALL == refreshType) {
            listPlus.clear();
        }
        currentCountForOnce = list.size();
        listPlus.addAll(list);
        if (REFRESH_TYPE_ALL == refreshType) {
            listAdapter.removeAllFooterView();
            listAdapter.setNewData(listPlus);

            if (listPlus.size() > 0) {
                listAdapter.openLoadMore(listPlus.size(), true);
            } else {
                listAdapter.openLoadMore(listPlus.size(), false);
            }
        } else {
            listAdapter.notifyDataChangedAfterLoadMore(true, listPlus.size());
        }

        // Scrolls back to the top only after a full refresh, and only when the view already has
        // child rows.
        if (REFRESH_TYPE_ALL == refreshType && mRecyclerView.getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 跳转到对方的个人主页
     */
    private void gotoUserInfoActivity(int position) {
        // position indexes the adapter's data, which holds the rows of listPlus.
        friendsBean = (FriendsBean) listAdapter.getData().get(position);

        FlutterRouterConfig.Companion.gotoUserInfo(friendsBean.userId);
    }

}
