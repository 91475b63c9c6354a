/*
 * Shows the user's block list as a paged, pull-to-refresh RecyclerView and lets each row be
 * unblocked or opened as a profile. Requests go through processBusiness, whose result lands in
 * getUserBlackList. That method merges pages into listPlus, which the adapter shares, and advances
 * curPage and accumPageSize. The refresh, load-more and retry listeners reset or read that state,
 * together with refreshType, before issuing the next request. A successful unblock rewrites the
 * cached blacklist from the server's reply, pushes it to the Flutter side and drops the row
 * locally, and every request path ends in requestFinished, which hides the spinner.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.BlackListBean;
import com.selvidor.bean.me.MyBlockBean;
import com.selvidor.bean.user.BlockBean;
import com.selvidor.bean.user.BlockListBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.modules.main.me.adapter.MyBlockAdapter;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.MySwipeRefreshLayout;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.decoration.DefaultItemDivider;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyBlockActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.lin_back)
    LinearLayout linBack;

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rel_title)
    RelativeLayout relTitle;
    @BindView(R.id.block_recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.swipe_container)
    MySwipeRefreshLayout swipe_refresh_view;

    @BindView(R.id.default_tip)
    TextView defaultTip;

    @BindView(R.id.bg_myblock_default)
    LinearLayout bg_myblock_default;

    private MyBlockAdapter myBlockAdapter;
    /**
     * Backing list for the adapter: the same instance is handed to MyBlockAdapter, so in-place
     * edits here show once setNewData or a notify call runs.
     */
    private ArrayList<BlockBean> listPlus = new ArrayList<BlockBean>();
    public final static int REFRESH_TYPE_ALL = 0;// 刷新真整个列表
    public final static int REFRESH_TYPE_NEXT_PAGE = 1;// 刷新成下一页

    /**
     * Chosen before each request: REFRESH_TYPE_ALL makes the response replace the list and reset
     * footers, while REFRESH_TYPE_NEXT_PAGE makes it append.
     */
    public int refreshType = REFRESH_TYPE_ALL;
    public int pageSize = 20;// 一页中拉取的数量
    /**
     * Number of rows covered by the pages loaded so far; it is compared with total to decide
     * whether another page exists, and grows by a literal 20 per page, matching pageSize.
     */
    public int accumPageSize = 20;// 累加的页数
    /**
     * Page to request next; after each response it is either advanced past the page just loaded or
     * set to 0 once the last page is in, so a value of 1 is only seen before the first response of
     * a refresh.
     */
    public int curPage = 1;// 0代表没有

    /**
     * Holds the count last reported by the server, which can differ from the size of listPlus
     * after local removals.
     */
    private int total = 0;// 黑名单人数总和 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myblock_activity);
        // Binding must come first, since every later step reads the bound view fields.
        ButterKnife.bind(this);
        // initAdapter must run before setLinsener, which registers listeners on myBlockAdapter;
        // processBusiness can run before those listeners exist because its result is delivered
        // later on the main thread.
        initAdapter();
        initView();
        processBusiness();
        setLinsener();
    }

    private void initView() {
        ViewUtils.initSwipeRefreshLayout(swipe_refresh_view);
        if (swipe_refresh_view != null) {
            // Posted so the spinner is switched on after the layout is attached, covering the
            // first load started in onCreate.
            swipe_refresh_view.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_view.setRefreshing(true);
                }
            });
        }
    }

    private void setLinsener() {
        swipe_refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with REFRESH_TYPE_ALL, so the list is cleared when
                // the response arrives. accumPageSize restarts at one page.
                curPage = 1;
                accumPageSize = 20;
                refreshType = REFRESH_TYPE_ALL;
                processBusiness();
            }
        });

        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                finish();
            }
        });

        myBlockAdapter.setRemoveFromBlackListener(new MyBlockAdapter.BlackUserLitener() {
            @Override
            public void removeFromBlackList(int potion, final BlockBean block) {
                // The server's reply to an unblock carries the remaining blacklist as one
                // comma-separated id string.
                RequestBusiness.getInstance().removeFromBlackList("" + block.userId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorSubscribe<MyBlockBean>() {

                            @Override
                            public void onNext(MyBlockBean result) {
                                super.onNext(result);
                                // With no blacklist in the reply, the cache and the Flutter side
                                // are left as they were, but the row is still removed below.
                                if (result != null && result.data != null && result.data.blacklist != null) {
                                    String[] blacklist = result.data.blacklist.split(",");
                                    List<Long> listBlack = new ArrayList<>();
                                    for (String strId : blacklist) {
                                        // Empty entries are skipped, e.g. "12,,34" yields [12,
                                        // 34].
                                        if (!TextUtils.isEmpty(strId)) {
                                            listBlack.add(Long.valueOf(Long.valueOf(strId)));
                                        }
                                    }
                                    SharedPrefUtils.setString("block_file", "blacklist", GsonUtils.createJsonString(listBlack));// 刷新缓存的黑名单
                                    BlackListBean blackListBean = new BlackListBean();
                                    blackListBean.blackList = listBlack;
                                    // Sends the same id list to the Flutter side so its view of
                                    // blocked users matches the cache written above.
                                    RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushBlackListInfo(blackListBean);
                                }
                                removeBlockData(block);
                            }

                            @Override
                            public void onError(Throwable t) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void goToUserInfo(int pos, BlockBean block) {
                FlutterRouterConfig.Companion.gotoUserInfo("" + block.userId);
            }
        });

        myBlockAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // curPage above 1 means getUserBlackList found more rows than were loaded; 0 means
                // the last page is in, so load-more is turned off and a "no more" footer is added
                // instead.
                if (curPage > 1) {
                    refreshType = REFRESH_TYPE_NEXT_PAGE;
                    processBusiness();
                } else {
                    // Posted to the RecyclerView's queue, so the footer is changed after the
                    // current load-more callback returns.
                    mRecyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            myBlockAdapter.openLoadMore(0, false);
                            View view = getLayoutInflater().inflate(R.layout.load_more_footer_layout, (ViewGroup) mRecyclerview.getParent(), false);
                            TextView noDataText = (TextView) view.findViewById(R.id.text);
                            noDataText.setText(getString(R.string.info_no_more));
                            myBlockAdapter.addFooterView(view);
                        }
                    });
                }
            }
        });

        // Retry after a failed load. curPage was not advanced on failure, so the same page is
        // requested again once the failure footer is removed.
        myBlockAdapter.setReloadMoreListener(new BaseRecyclerViewAdapter.ReloadMoreListener() {
            @Override
            public void reloadMore() {
                refreshType = curPage > 1 ? REFRESH_TYPE_NEXT_PAGE : REFRESH_TYPE_ALL;
                myBlockAdapter.removeAllFooterView();
                myBlockAdapter.openLoadMore(true);
                processBusiness();
            }
        });
    }

    /**
     * 解除黑名单
     */
    private void removeBlockData(BlockBean blockBean) {
        // A null bean is ignored: nothing is removed and no toast is shown.
        if (blockBean != null) {
            // Removes the first element equal to blockBean; the row then disappears from the
            // adapter through setNewData below.
            listPlus.remove(blockBean);
            BlackUtils.removeOneBlackUser("" + blockBean.userId);
            // Shows the empty placeholder once the last blocked user is removed.
            bg_myblock_default.setVisibility(listPlus.size() == 0 ? View.VISIBLE : View.GONE);
            myBlockAdapter.setNewData(listPlus);
            myBlockAdapter.notifyDataSetChanged();
            DialogUtil.showToastShort(MyBlockActivity.this, getString(R.string.myblock_activity_cancel_success));
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(mLayoutManager);
        mRecyclerview.addItemDecoration(new DefaultItemDivider(this, LinearLayoutManager.VERTICAL, R.color.gray, 1, true, true));
        mRecyclerview.setHasFixedSize(true);

        myBlockAdapter = new MyBlockAdapter(listPlus);
        mRecyclerview.setAdapter(myBlockAdapter);
    }

    /**
     * 请求网络
     */
    private void processBusiness() {
        // Requests pageSize rows at curPage; both fields are read when the call is made, so
        // callers set curPage and refreshType first.
        RequestBusiness.getInstance().getUserBlackList(pageSize, curPage).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BlockListBean>() {
                    @Override
                    public void onNext(BlockListBean result) {
                        super.onNext(result);
                        getUserBlackList(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The failure footer is added on a later main-thread pass; curPage is left
                        // as it was, so reloadMore repeats the same page.
                        mRecyclerview.post(new Runnable() {
                            @Override
                            public void run() {
                                myBlockAdapter.loadMoreFailed((ViewGroup) mRecyclerview.getParent());
                            }
                        });
                        requestFinished();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // requestFinished may already have run from getUserBlackList; the
                        // isRefreshing check makes a second pass leave the spinner alone.
                        requestFinished();
                    }
                });
    }

    /**
     * 获取数据
     * 
     * @param result
     */
    private void getUserBlackList(BlockListBean result) {
        // Clearing happens before the null check, so a full refresh whose response has no data
        // leaves an empty list.
        if (refreshType == REFRESH_TYPE_ALL) {
            listPlus.clear();
        }
        if (result.data == null) {
            myBlockAdapter.notifyDataSetChanged();
            return;
        }
        total = result.data.total;
        listPlus.addAll(result.data.blackListUsers);

        // Example with total 45: after page 1, 20 < 45, so accumPageSize becomes 40 and curPage 2;
        // after page 2, 40 < 45 gives 60 and page 3; after page 3, 60 < 45 fails and curPage
        // becomes 0.
        if (accumPageSize < total) {
            accumPageSize = accumPageSize + 20;
            ++curPage;
        } else {
            curPage = 0;
        }

        if (refreshType == REFRESH_TYPE_ALL) {
            myBlockAdapter.removeAllFooterView();
            myBlockAdapter.setNewData(listPlus);
            bg_myblock_default.setVisibility(listPlus.size() == 0 ? View.VISIBLE : View.GONE);
            // Load-more is opened only when another page exists; with a single page, curPage is
            // already 0 here.
            if (curPage > 1) {
                myBlockAdapter.openLoadMore(listPlus.size(), true);
            }
        } else {
            // For an appended page, the adapter is passed the new total row count.
            myBlockAdapter.notifyDataChangedAfterLoadMore(true, listPlus.size());
        }
        requestFinished();
    }

    /**
     * 请求数据完毕
     */
    private void requestFinished() {
        if (swipe_refresh_view != null) {
            // The spinner is hidden after a one-second delay; the field is checked again inside
            // because it is read anew when the delayed task runs.
            swipe_refresh_view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (swipe_refresh_view != null && swipe_refresh_view.isRefreshing()) {
                        swipe_refresh_view.setRefreshing(false);
                    }
                }
            }, 1000);
        }
        closeLoading();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

}
