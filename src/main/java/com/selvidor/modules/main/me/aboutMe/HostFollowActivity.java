/*
 * Shows a paged list of followed hosts fetched from the network, with pull-to-refresh and
 * load-more on a RecyclerView. onCreate binds views, builds the list and adapter over listPlus,
 * installs listeners and then requests the first page. loadNetData cancels any request still
 * running, records the refresh mode and delivers results on the main thread. setFollowAnchors
 * merges the page and updates cursor and haveNextPage, requestFiled shows a failure footer and
 * requestFinished stops the spinner. cursor, haveNextPage, refreshType and listPlus are shared by
 * these callbacks, and onDestroy cancels the pending request.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.modules.main.me.adapter.HostFollowListAdapter;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.modules.main.me.bean.FriendsListBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

import java.util.ArrayList;

public class HostFollowActivity extends BaseActivity {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listView)
    RecyclerView mRecyclerview;
    @BindView(R.id.emtpy_view)
    LinearLayout emtpy_view;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.lin_more)
    LinearLayout lin_more;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;


    /**
     * Paging cursor from the server: starts at 0, is replaced by each response's data.cursor and
     * is sent as a string with the next-page request.
     */
    private int cursor = 0;
    private SwipeRefreshLayout swipe_container;
    private RecyclerView mRecyclerView;
    private boolean haveNextPage;
    private LinearLayoutManager manager;
    private HostFollowListAdapter hostFollowListAdapter;
    /**
     * Mode of the latest request, set before subscribing so the response handlers know whether to
     * replace or append the list.
     */
    private int refreshType;
    private int total;
    private Subscription followAnchorsSubscription;

    public final int REFRESH_TYPE_ALL = 1;
    public final int REFRESH_TYPE_NEXT_PAGE = 2;

    /**
     * Backing list handed to the adapter in its constructor and in setNewData, so clearing or
     * adding here changes what the adapter holds.
     */
    private ArrayList<FriendsBean> listPlus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_follow);
        // Binding must come first because initView and setListener use lin_more, lin_back and
        // other bound fields.
        ButterKnife.bind(this);

        // initView creates swipe_container and hostFollowListAdapter, which setListener
        // dereferences, so this order is required.
        initView();
        setListener();
        refreshData();

    }

    private void setListener() {
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        hostFollowListAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Blocks repeat clicks on the same item for 2000 ms.
                ViewUtils.preventViewMultipleClick(view, 2000);
                gotoUserInfoActivity(position);
            }
        });
        hostFollowListAdapter.setReloadMoreListener(new BaseRecyclerViewAdapter.ReloadMoreListener() {
            @Override
            public void reloadMore() {
                // Retry after a failed page: the failure footer is removed, load-more re-enabled
                // and the same cursor requested again, since a failed request never reaches
                // setFollowAnchors and so leaves cursor unchanged.
                hostFollowListAdapter.removeAllFooterView();
                hostFollowListAdapter.openLoadMore(true);
                loadNetData(cursor,REFRESH_TYPE_NEXT_PAGE);
            }
        });
        hostFollowListAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting runs the work in a later main-thread message rather than inside the
                // adapter's callback.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (haveNextPage) {
                            loadNetData(cursor, REFRESH_TYPE_NEXT_PAGE);
                        } else {
                            // With no further page, load-more is switched off, and the "no more"
                            // footer is added only when the list has items, so an empty list
                            // relies on the empty view instead.
                            hostFollowListAdapter.openLoadMore(0, false);
                            if (listPlus.size() > 0) {
                                final View view = getLayoutInflater().inflate(R.layout.load_more_footer_layout, (ViewGroup) mRecyclerView.getParent(), false);
                                ((TextView) (view.findViewById(R.id.text))).setText(getString(R.string.info_no_more));
                                hostFollowListAdapter.addFooterView(view);
                            }
                        }
                    }
                });
            }
        });
    }

    private void gotoUserInfoActivity(int position) {
        FriendsBean friendsBean = (FriendsBean)hostFollowListAdapter.getData().get(position);
    }

    private void refreshData() {
        // Cursor 0 with REFRESH_TYPE_ALL makes the response replace the whole list.
        loadNetData(0, REFRESH_TYPE_ALL);

    }


    private void initView() {
        swipe_container = findViewById(R.id.swipe_container);
        ViewUtils.initSwipeRefreshLayout(swipe_container);
        mRecyclerView = (RecyclerView) swipe_container.findViewById(R.id.listView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        hostFollowListAdapter = new HostFollowListAdapter(listPlus);
        mRecyclerView.setAdapter(hostFollowListAdapter);

        lin_more.setVisibility(View.GONE);
    }

    private void loadNetData(int pageCursor , int refreshType) {
        // Cancelling the running request keeps a late response, for example a page load overtaken
        // by a pull-to-refresh, from being merged under the new refreshType.
        if (followAnchorsSubscription != null) {
            followAnchorsSubscription.cancel();
            followAnchorsSubscription = null;
        }
        this.refreshType = refreshType;
        // The int cursor is sent as text, e.g. 20 becomes "20"; doOnSubscribe keeps the
        // Subscription so a later call or onDestroy can cancel it.
        RequestBusiness.getInstance().getFollowAnchorsList(pageCursor + "").onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(s -> followAnchorsSubscription = s).subscribe(new InterceptorSubscribe<FriendsListBean>() {
            @Override
            public void onNext(FriendsListBean friendsListBean) {
                super.onNext(friendsListBean);
                setFollowAnchors(friendsListBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requestFiled();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestFinished();
            }
        });
    }

    private void requestFinished() {
        if (swipe_container != null) {
            swipe_container.postDelayed(this::cancelRefreshing, 1000);
        }
    }

    private void cancelRefreshing() {
        if (swipe_container != null && swipe_container.isRefreshing()) {
            swipe_container.setRefreshing(false);
        }
    }

    private void requestFiled() {
        // Only a failed next-page load shows the failure footer; a failed full refresh leaves the
        // current list in place.
        if (refreshType == REFRESH_TYPE_NEXT_PAGE) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    hostFollowListAdapter.loadMoreFailed((ViewGroup) mRecyclerView.getParent());
                }
            });
        }
    }

    private void setFollowAnchors(FriendsListBean friendsListBean) {
        // A response without data changes nothing: cursor, haveNextPage and the list keep their
        // values.
        if (friendsListBean.data == null) {
            return;
        }
        cursor = friendsListBean.data.cursor;
        if (REFRESH_TYPE_ALL == refreshType) {
            // Full refresh clears before adding so the page replaces the list; next-page responses
            // append to it.
            listPlus.clear();
        }

        haveNextPage = friendsListBean.data.haveNextPage;
        total = friendsListBean.data.followersTotal;
        listPlus.addAll(friendsListBean.data.users);

        // The title shows the server total, not the loaded count, e.g. total 12 gives "12 "
        // followed by the follow_host string.
        txt_title.setText(total +" "+ TheLApp.context.getString(R.string.follow_host));

        // The empty-state check runs when the combined list is empty; otherwise the empty view is hidden.
        if ((listPlus.size() == 0)) {
            setEmptyStatue();
        } else {
            emtpy_view.setVisibility(View.GONE);
        }
        if (REFRESH_TYPE_ALL == refreshType) {
            hostFollowListAdapter.removeAllFooterView();
            hostFollowListAdapter.setNewData(listPlus);
            // Load-more is enabled only when at least one item is loaded.
            if (listPlus.size() > 0) {
                hostFollowListAdapter.openLoadMore(listPlus.size(), true);
            } else {
                hostFollowListAdapter.openLoadMore(listPlus.size(), false);
            }
        } else {
            // Next-page responses only tell the adapter the new list size after the append.
            hostFollowListAdapter.notifyDataChangedAfterLoadMore(true, listPlus.size());
        }


    }

    private void setEmptyStatue() {
        // Uses the server total rather than the list size, e.g. total 5 with no loaded items keeps
        // the empty view hidden.
        if (total > 0)
            emtpy_view.setVisibility(View.GONE);
        else
            emtpy_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before destruction stops a late response from touching views of a finished
        // activity.
        if (followAnchorsSubscription != null) {
            followAnchorsSubscription.cancel();
            followAnchorsSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
