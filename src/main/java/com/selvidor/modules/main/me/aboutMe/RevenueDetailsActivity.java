/*
 * Lists the user's income or withdrawal records, chosen by the "filter" intent extra, in a
 * swipe-to-refresh ListView with cursor paging. A pull to refresh or the first load resets the
 * cursor and fetches one page; scrolling to the last row at rest fetches the next page using the
 * cursor the server returned. Responses are merged into listPlus, which the adapter shares, and
 * each record is tagged with a date header when its day differs from the record before it. The
 * canLoadMore flag keeps a second page request from starting while one is in flight.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.modules.main.me.adapter.RevenueDetailsAdapter;
import com.selvidor.modules.main.me.bean.IncomeRecord;
import com.selvidor.modules.main.me.bean.IncomeRecordListBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 收入明细
 */
public class RevenueDetailsActivity extends BaseActivity {


    /**筛选收入的*/
    public static final String FILTER_TYPE_INCOMING="incoming";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.lin_more)
    LinearLayout linMore;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.txt_default)
    TextView txtDefault;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    private RevenueDetailsAdapter adapter;
    /**
     * Server paging cursor: 0 requests the first page, and after each response it is replaced by
     * the cursor the server returns.
     */
    private int cursor = 0;
    private int limit = 50;

    private ArrayList<IncomeRecord> listPlus = new ArrayList<>();
    /**
     * Cleared just before a next-page request and set again when a request ends, so only one
     * next-page load runs at a time.
     */
    public boolean canLoadMore = false;
    private final int REFRESH_TYPE_ALL = 1;
    private final int REFRESH_TYPE_NEXT_PAGE = 2;
    /**
     * Remembers which kind of load the current request is, so refreshUi knows whether to replace
     * or append.
     */
    private int refreshType = 0;

    private String filter;//参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_swiperefresh_listview_layout);
        ButterKnife.bind(this);
        getintent();
        processBusiness();
        setListener();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    private void getintent() {
        filter =  getIntent().getStringExtra("filter");
        // The constant is on the left, so a missing extra (null) simply picks the withdrawal
        // record title.
        if(FILTER_TYPE_INCOMING.equals(filter)){
            TextView textView= findViewById(R.id.txt_title);
            textView.setText(R.string.income_detail);
        }else {
            TextView textView= findViewById(R.id.txt_title);
            textView.setText(R.string.withdraw__record);
        }
    }

    private void processBusiness() {
        if (swipeContainer != null) {
            ViewUtils.initSwipeRefreshLayout(swipeContainer);
            // Posted so the spinner is turned on after the layout exists; setting it earlier may
            // not show.
            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setRefreshing(true);
                }
            });

        }

        cursor = 0;
        loadNetData(REFRESH_TYPE_ALL);
    }

    private void setListener() {
        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                cursor = 0;
                loadNetData(REFRESH_TYPE_ALL);

            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Loads more only when scrolling stops with the last row visible; cursor != 0
                // skips this before any response has set a cursor.
                if (state == SCROLL_STATE_IDLE) {
                    int totalItemCount = view.getCount();
                    if (view.getLastVisiblePosition() + 1 == totalItemCount) {
                        if (canLoadMore && cursor != 0) {
                            showLoading();
                            // Cleared before the request so further idle events at the bottom do
                            // not start duplicate requests.
                            canLoadMore = false;
                            loadNetData(REFRESH_TYPE_NEXT_PAGE);
                        }
                    }
                }


            }
        });



    }

    private void loadNetData(int type) {
        // Stored before subscribing; the request runs on the io scheduler and results arrive on
        // the main thread.
        refreshType = type;
        RequestBusiness.getInstance().getIncomeOrWithdrawRecord(cursor, limit, filter)
                .onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<IncomeRecordListBean>() {
            @Override
            public void onNext(IncomeRecordListBean incomeRecordListBean) {
                super.onNext(incomeRecordListBean);
                refreshUi(incomeRecordListBean);

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                requestFinished();

            }

            @Override
            public void onComplete() {
                requestFinished();

            }
        });

    }

    private void refreshUi(IncomeRecordListBean incomeRecordListBean) {
        // A response without data leaves the list, cursor and adapter unchanged; the spinner is
        // still stopped through onComplete.
        if (incomeRecordListBean.data != null) {
            if (refreshType == REFRESH_TYPE_ALL) {
                // A full refresh replaces the list; a next-page load appends, for example 50
                // existing rows plus a page of 50 gives 100.
                listPlus.clear();
            }
            listPlus.addAll(incomeRecordListBean.data.list);
            if (listPlus.size() > 0) {
                txtDefault.setVisibility(View.GONE);
            } else {
                txtDefault.setVisibility(View.VISIBLE);
            }

            canLoadMore = true;
            cursor = incomeRecordListBean.data.cursor;
            closeLoading();
            // Headers are recomputed over the whole list so that a page boundary inside one day
            // does not add a second header.
            reviewData(listPlus);
            // The adapter is created once around listPlus; later loads change that same list and
            // only notify it.
            if (adapter == null) {
                adapter = new RevenueDetailsAdapter(listPlus);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            requestFinished();

        }
    }

    private void requestFinished() {
        canLoadMore = true;
        closeLoading();
        // The spinner is hidden after a one-second delay; the runnable checks for null because the
        // view field may have been cleared by then.
        if (swipeContainer != null) swipeContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null == swipeContainer) return;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            }
        }, 1000);
    }

    /**
     * Walks the list in order and marks the first record of each run of equal display dates; for
     * dates A, A, B the flags become true, false, true, and only header rows get their date field
     * set.
     */
    private void reviewData(ArrayList<IncomeRecord> list) {
        String date = "";
        for (IncomeRecord incomeRecord : list) {
            String temp = parseDate(incomeRecord);
            if (!temp.equals(date)) {
                incomeRecord.showHeader = true;
                incomeRecord.date = temp;
                date = temp;
            } else {
                incomeRecord.showHeader = false;
            }
        }
    }

    public String parseDate(IncomeRecord incomeRecord) {
        // Reads createTime as a UTC timestamp with milliseconds and a literal Z.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = "";
        try {
            Date date = formatter.parse(incomeRecord.createTime);
            // The output formatter has no zone set, so it uses the device's default time zone, and
            // the shown day can differ from the UTC day.
            formatter = new SimpleDateFormat("MM.dd.yyyy");
            format = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }
}
