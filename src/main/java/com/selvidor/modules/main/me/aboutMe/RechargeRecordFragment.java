/*
 * Shows one paged list of transaction records inside a pull-to-refresh container; the kind of
 * record comes from the tag argument. A full load starts through refreshAll, on first visibility,
 * on activity creation or on a pull. A next-page load starts from the scroll listener when the
 * last row comes to rest on screen. Both go through loadNetData, which numbers each request so
 * only the newest response reaches refreshRechargeRecords. That method merges the page into
 * rechargeRecords, marks rows that begin a new day through reviewData and getDate, and updates the
 * adapter, while canLoadMore and cursor gate paging.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvidor.R;
import com.selvidor.base.BaseFragment;
import com.selvidor.bean.RechargeRecord;
import com.selvidor.bean.RechargeRecordListBeanNew;
import com.selvidor.modules.main.me.adapter.RechargeRecordListAdapter;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class RechargeRecordFragment extends BaseFragment {

    private SwipeRefreshLayout swipe_container;
    private ListView mListView;
    /**
     * Kind of the latest request, set in loadNetData and read when the response arrives to choose
     * between replacing and appending rows; it is 0 until the first request.
     */
    private int refreshType = 0;
    /**
     * Raised once per request; a response is used only while its captured number still equals this
     * value.
     */
    private int requestSeq = 0;
    private final int REFRESH_TYPE_ALL = 1;
    private final int REFRESH_TYPE_NEXT_PAGE = 2;
    private TextView mDefault;
    private String mTag;
    /**
     * Blocks next-page loads until the first response arrives and while a page load is in flight;
     * each response or error sets it true again.
     */
    private boolean canLoadMore = false;
    /**
     * Position of the next page as given by the server. refreshAll resets it to 0, and a 0
     * received in a response stops further page loads.
     */
    private int cursor = 0;
    /**
     * Page size sent with every request.
     */
    private int limit = 50;
    /**
     * Backing list shared with listAdapter, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<RechargeRecord> rechargeRecords = new ArrayList<>();
    private RechargeRecordListAdapter listAdapter;
    /**
     * True from onCreate until the page first becomes visible to the user and starts the initial
     * load.
     */
    private boolean isFirstCreate = false;

    public static RechargeRecordFragment newInstance(String tag) {
        RechargeRecordFragment f = new RechargeRecordFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getArguments().getString("tag");
        isFirstCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_record, container, false);

        // Views are looked up and wired only while their fields are still null.
        if (swipe_container == null) {
            swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            ViewUtils.initSwipeRefreshLayout(swipe_container);
            swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshAll();
                }
            });
        }

        if (mListView == null) {
            mListView = (ListView) view.findViewById(R.id.list_view);
            mListView.setDivider(null);
            // 加载更多
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads the next page only when scrolling stops with the last row visible:
                    // with 50 rows, a last visible position of 49 gives 49 + 1 == 50. canLoadMore
                    // is cleared before the request so that another idle event cannot start a
                    // duplicate load.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        int itemsLastIndex = view.getCount();
                        if (view.getLastVisiblePosition() + 1 == itemsLastIndex && canLoadMore) {
                            if (cursor != 0) {
                                showLoading();
                                canLoadMore = false;
                                loadNetData(cursor, REFRESH_TYPE_NEXT_PAGE);
                            }
                        }
                    }
                }
            });
        }

        if (mDefault == null) {
            mDefault = (TextView) view.findViewById(R.id.txt_default);
            // Picks the empty-list text by tag: TAG_RECHARGE gets the recharge text, and any other
            // tag gets the consume text.
            if (RechargeRecordActivity.TAG_RECHARGE.equals(mTag)) {
                mDefault.setText(R.string.no_recharge_record);
            } else {
                mDefault.setText(R.string.no_consume_record);
            }
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The first time the page becomes visible, starts a full load and shows the spinner.
        // setRefreshing is posted to the container's message queue rather than called at once.
        if (isVisibleToUser) {
            if (isFirstCreate) {
                isFirstCreate = false;
                // 手动触发下拉刷新
                if (swipe_container != null) {
                    swipe_container.post(new Runnable() {
                        @Override
                        public void run() {
                            swipe_container.setRefreshing(true);
                        }
                    });
                }

                refreshAll();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers a page that is already marked visible when its activity is created; clearing
        // isFirstCreate stops setUserVisibleHint from starting a second first load.
        if (getUserVisibleHint()) {
            isFirstCreate = false;
            // 手动触发下拉刷新
            if (swipe_container != null) {
                swipe_container.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_container.setRefreshing(true);
                    }
                });
            }

            refreshAll();
        }
    }

    public void refreshRechargeRecords(RechargeRecordListBeanNew list) {
        // A full refresh replaces the rows and a next-page response appends them; list.data and
        // its list must be non-null.
        if (refreshType == REFRESH_TYPE_ALL) {
            rechargeRecords.clear();
        }
        rechargeRecords.addAll(list.data.list);
        if (rechargeRecords.size() > 0) {
            mDefault.setVisibility(View.GONE);
        } else {
            mDefault.setVisibility(View.VISIBLE);
        }
        canLoadMore = true;
        // Stores the cursor for the next page; a value of 0 here stops paging.
        cursor = list.data.cursor;
        closeLoading();
        reviewData(rechargeRecords);
        // The adapter is built once around rechargeRecords, and later responses only notify it.
        if (listAdapter == null) {
            listAdapter = new RechargeRecordListAdapter(rechargeRecords);
            mListView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        // Jumps to the top only after a full refresh, so appending a page keeps the user's scroll
        // position.
        if (refreshType == REFRESH_TYPE_ALL) {
            if (mListView.getCount() > 0) {
                mListView.setSelection(0);
            }
        }
    }

    /**
     * 与上一次数据比较是否有相同日期，有则隐藏日期
     */
    private void reviewData(ArrayList<RechargeRecord> rechargeRecords) {
        // Walks the rows in order and remembers the last day that was given a header. A row gets a
        // header only when its day differs from that one, so days A, A, B give true, false, true.
        // A row whose time fails to parse yields "", so it gets no header while no day has been
        // seen yet.
        String recordCreateTime = "";
        for (RechargeRecord record : rechargeRecords) {
            if (!getDate(record.createTime).equals(recordCreateTime)) {
                record.showHeader = true;
                recordCreateTime = getDate(record.createTime);
            } else {
                record.showHeader = false;
            }
        }
    }

    /**
     * The activity calls this when its tab is tapped again; it does nothing until the first
     * response has created the adapter.
     */
    public void scrollToTop() {
        if (listAdapter != null && mListView != null) {
            mListView.setSelection(0);
        }
    }

    public void refreshAll() {
        // Starting from cursor 0 asks for the first page.
        cursor = 0;
        loadNetData(cursor, REFRESH_TYPE_ALL);
    }

    private void loadNetData(int cursor, int refreshType) {
        this.refreshType = refreshType;
        // Captured per request and compared in the callbacks, so a full refresh started during a
        // page load drops the older response.
        final int seq = ++requestSeq;
        RequestBusiness.getInstance().getRechargeRecord(cursor, limit, mTag).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<RechargeRecordListBeanNew>() {
                    @Override
                    public void onNext(RechargeRecordListBeanNew list) {
                        super.onNext(list);
                        // Responses from requests superseded by a newer one are ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        refreshRechargeRecords(list);
                        requestFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (seq != requestSeq) {
                            return;
                        }
                        requestFinished();
                    }
                });
    }

    private void requestFinished() {
        // Runs after each current response or error. It re-enables paging, so a failed page can be
        // retried by scrolling again, and clears the pull spinner after a 1000 ms delay.
        canLoadMore = true;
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
        closeLoading();
    }

    private String getDate(String time) {
        // Parses a UTC timestamp that has milliseconds and a literal Z, then reformats it as
        // month.day.year in the device's default time zone, so rows group by local day. Unparsable
        // input returns "".
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date getDate = null;
        try {
            getDate = utcFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat localFormat = new SimpleDateFormat("MM.dd.yyyy");

        return localFormat.format(getDate);
    }
}
