/*
 * Shows a moment's list of users, one CommentWinkUserBean per row, loaded a page at a time by
 * cursor from getWinkComments. A swipe refresh resets the cursor to 0; the adapter's load-more
 * callback requests the next page or shows a no-more footer. Each response replaces or extends
 * listPlus, the list the adapter also holds, and stores the cursor for the next page. Requests end
 * when the view is destroyed, and follow-status changes update the matching row in place.
 */
package com.selvidor.modules.main.home.moments.winkcomment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.CommentWinkUserBean;
import com.selvidor.bean.gift.WinkCommentListBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.imp.BaseFunctionFragment;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.ui.adapter.WinkCommentsAdapter;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.decoration.DefaultItemDivider;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WinkCommentsFragment extends BaseFunctionFragment implements BaseRecyclerViewAdapter.RequestLoadMoreListener, BaseRecyclerViewAdapter.ReloadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @BindView(R.id.txt_title)
    TextView txt_title;

    private String momentId;

    /**
     * Page size, sent as a string with each request.
     */
    private int limit = 20;
    /**
     * Cursor for the next request: 0 means the first page. It changes only on a successful
     * response, so a retry after a failure repeats the same page.
     */
    private int cursor = 0;

    /**
     * Emits in onDestroyView; takeUntil on each request disposes it then, so a late response
     * cannot touch the destroyed layout.
     */
    private final PublishProcessor<Boolean> viewDestroyed = PublishProcessor.create();

    private CommentWinkUserBean winkUserBean;

    private WinkCommentsAdapter mAdapter;

    private long lastClickTime = 0;
    private boolean haveNextPage = false;
    /**
     * Same list instance the adapter is built with; pages are appended to it and cleared on a
     * first-page load.
     */
    private ArrayList<CommentWinkUserBean> listPlus = new ArrayList<>();
    @BindView(R.id.lin_more)
    LinearLayout lin_morelin_more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_normal_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView.addItemDecoration(new DefaultItemDivider(TheLApp.getContext(), LinearLayoutManager.VERTICAL, R.color.gray, 1, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(TheLApp.getContext()));
        recyclerView.setHasFixedSize(true);
        ViewUtils.initSwipeRefreshLayout(swipe_container);
        initAdapter();
        lin_morelin_more.setVisibility(View.GONE);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                loadData();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        momentId = getArguments().getString("moment_id");
        loadData();
    }

    /**
     * Posting setRefreshing lets the spinner show even when this runs before the layout has been
     * laid out.
     */
    private void loadData() {
        swipe_container.post(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        });
        // Captured so onNext can tell whether a refresh reset the cursor while this request was in
        // flight. Example: a load-more sent with cursor 20 whose reply arrives after a refresh set
        // the cursor to 0 is ignored.
        final int requestCursor = cursor;
        DefaultRequestService.createAllRequestService().getWinkComments(momentId, String.valueOf(limit), String.valueOf(requestCursor)).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(viewDestroyed)
                .subscribe(new InterceptorSubscribe<WinkCommentListBean>() {
                    @Override
                    public void onNext(WinkCommentListBean bean) {
                        super.onNext(bean);
                        // A refresh started after this request has reset cursor; this older page
                        // is dropped.
                        if (cursor != requestCursor) {
                            return;
                        }
                        // A first-page response replaces the list, removes the footers and reopens
                        // load-more. Any later page only notifies the adapter of the appended
                        // rows.
                        if (cursor == 0) {
                            listPlus.clear();
                        }
                        haveNextPage = bean.data.haveNextPage;
                        listPlus.addAll(bean.data.list);
                        if (cursor == 0) {
                            mAdapter.removeAllFooterView();
                            mAdapter.openLoadMore(listPlus.size(), true);
                            mAdapter.setNewData(listPlus);
                        } else {
                            mAdapter.notifyDataChangedAfterLoadMore(true, listPlus.size());
                        }
                        // The server's cursor becomes the next request's cursor. The title uses
                        // the singular string when num is 0 or 1.
                        cursor = bean.data.cursor;
                        txt_title.setText(TheLApp.getContext().getString(bean.data.num <= 1 ? R.string.like_count_odd : R.string.like_count_even, bean.data.num));

                        requestFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Posted to the RecyclerView so the failure footer is added on its next
                        // message-loop turn.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.loadMoreFailed((ViewGroup) recyclerView.getParent());
                            }
                        });
                        requestFinished();
                    }
                });
    }

    @OnClick(R.id.lin_back)
    void back() {
        getActivity().finish();
    }

    @OnTouch(R.id.txt_title)
    boolean onTouch(MotionEvent motion) {
        if (motion.getAction() == MotionEvent.ACTION_DOWN) {
            // Two ACTION_DOWN events within 300 ms scroll the list back to the top. Returning
            // false leaves the touch unconsumed.
            if (System.currentTimeMillis() - lastClickTime < 300) {// double click
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
            lastClickTime = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Installs the same refresh behaviour as onViewCreated: reset the cursor to 0 and reload the
     * first page.
     */
    protected void setListener() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                loadData();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new WinkCommentsAdapter(listPlus);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions include header rows, so the header count is subtracted to get
                // the data index.
                CommentWinkUserBean userBean = mAdapter.getItem(position - mAdapter.getHeaderLayoutCount());
                FlutterRouterConfig.Companion.gotoUserInfo(userBean.userId + "");
            }
        });
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setReloadMoreListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // With another page pending, it loads at the stored cursor. Otherwise it closes
                // load-more and adds an "info_no_more" footer, skipped when the fragment is
                // detached and has no context.
                if (haveNextPage)
                    loadData();
                else {
                    mAdapter.openLoadMore(listPlus.size(), false);
                    if (getContext() != null) {
                        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer_layout, (ViewGroup) recyclerView.getParent(), false);
                        TextView textView = footerView.findViewById(R.id.text);
                        textView.setText(TheLApp.getContext().getString(R.string.info_no_more));
                        mAdapter.addFooterView(footerView);
                    }
                }
            }
        });
    }

    @Override
    public void reloadMore() {
        // Retries after a failed page: clears the failure footer, reopens load-more and requests
        // the unchanged cursor.
        mAdapter.removeAllFooterView();
        mAdapter.openLoadMore(true);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Signals before super so pending requests are disposed while the views still exist.
        viewDestroyed.onNext(true);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFollowStatusChanged(int followStatus, String followeeId, String from, String address, String momentId) {
        super.onFollowStatusChanged(followStatus, followeeId, from, address, momentId);
        changeFollowStatus(followeeId, followStatus);
    }

    private void changeFollowStatus(String userId, int followStatus) {
        // Scans rows in order, comparing userId in string form, and updates only the first match.
        // Its adapter position is offset by the header count.
        int count = mAdapter.getData().size();
        for (int i = 0; i < count; i++) {
            CommentWinkUserBean userBean = mAdapter.getItem(i);
            if (userId.equals(userBean.userId + "")) {
                userBean.followStatus = followStatus;
                mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    private void requestFinished() {
        // Hides the spinner after a fixed 1000 ms delay. The null check covers a view destroyed
        // during that delay.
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
