/*
 * Searches the user's friends by keyword and lists the matches. onCreate binds the views, then
 * initAdapter wires the RecyclerView to friendsListAdapter over the shared searchListPlus list,
 * and setListener attaches the search, cancel and item-click callbacks. initAdapter must run
 * before setListener, because setListener registers on the adapter. A non-empty search resets to
 * page 1 and calls searchMyFriend. Its response arrives on the main thread and goes to
 * getSearchFriendData, which refills the list, sets up load-more and toggles the no-match tip.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.me.adapter.FriendsListAdapter;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.modules.main.me.bean.FriendsListBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.CommonSearchLayout;
import com.selvidor.ui.OnCancelListener;
import com.selvidor.ui.OnSearchListener;
import com.selvidor.ui.decoration.DefaultItemDivider;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import me.rela.rf_s_bridge.new_router.NewFlutterBoost;

public class SearchMyFriendsActivity extends BaseActivity {


    @BindView(R.id.common_search_layout)
    CommonSearchLayout common_search_layout;
    @BindView(R.id.search_recyclerview)
    RecyclerView searchRecyclerview;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.no_match_tip)
    LinearLayout noMatchTip;
    @BindView(R.id.rel_search_result)
    RelativeLayout relSearchResult;


    private FriendsListAdapter friendsListAdapter;
    /**
     * The same list object is handed to the adapter at construction and again in setNewData, so it
     * is cleared and refilled in place rather than replaced.
     */
    private ArrayList<FriendsBean> searchListPlus = new ArrayList<>();
    /**
     * getSearchFriendData reads this to choose between replacing the list (REFRESH_TYPE_ALL) and
     * appending to it; onSearch sets it to REFRESH_TYPE_ALL.
     */
    public int refreshType = 0;//刷新类型
    public final int REFRESH_TYPE_ALL = 1;//整体刷新
    public final int REFRESH_TYPE_NEXT_PAGE = 2;//刷新下一页
    private String keyWord;
    /**
     * Page number sent with the next request. A full refresh sends 1 and then moves it to 2; an
     * appended page increments it.
     */
    private int searchCurpage = 1;
    /**
     * Number of users in the most recent response.
     */
    private int searchCountForOnce = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_my_friends_activity);
        ButterKnife.bind(this);

        initAdapter();
        setListener();

    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerview.setLayoutManager(layoutManager);
        DefaultItemDivider defaultItemDivider = new DefaultItemDivider(
                this,
                1,
                R.color.gray,
                1,
                true,
                true
        );
        searchRecyclerview.addItemDecoration(defaultItemDivider);
        searchRecyclerview.setHasFixedSize(true);
        friendsListAdapter = new FriendsListAdapter(searchListPlus, "friend", this);
        searchRecyclerview.setAdapter(friendsListAdapter);
        common_search_layout.autoFocus();
    }

    private void setListener() {
        common_search_layout.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(String keyWord) {
                // Stored in the field because searchMyFriend reads the keyword from there, not
                // from a parameter.
                SearchMyFriendsActivity.this.keyWord = keyWord;
                if (!TextUtils.isEmpty(SearchMyFriendsActivity.this.keyWord)) {
                    // The adapter is notified here, so the cleared list is redrawn before
                    // the response arrives.
                    searchListPlus.clear();
                    friendsListAdapter.notifyDataSetChanged();
                    // Page 1 together with REFRESH_TYPE_ALL makes getSearchFriendData replace the
                    // list instead of appending to it.
                    refreshType = REFRESH_TYPE_ALL;
                    searchCurpage = 1;
                    searchMyFriend();
                } else {
                    searchListPlus.clear();
                    noMatchTip.setVisibility(View.VISIBLE);
                    friendsListAdapter.notifyDataSetChanged();
                }
            }
        });
        common_search_layout.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                // Finishes the activity that NewFlutterBoost reports as current, rather than
                // calling this activity's own finish.
                NewFlutterBoost.instance().currentActivity().finish();
            }
        });

        friendsListAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToUserinfoActivity(position);
            }
        });

    }

    /**
     * 跳转个人信息
     */
    private void goToUserinfoActivity(int position) {
        // position indexes the adapter's data list, and the cast expects every item there to be a
        // FriendsBean.
        FriendsBean friendsBean = (FriendsBean) friendsListAdapter.getData().get(position);

        FlutterRouterConfig.Companion.gotoUserInfo(friendsBean.userId);

    }

    private void searchMyFriend() {
        // Requests page searchCurpage with a page size of 20, both sent as strings, with the first
        // argument fixed at 0. Work runs on the io scheduler and results are observed on the main
        // thread, so onNext can touch views.
        RequestBusiness.getInstance().searchMyFriends(0, keyWord, "" + searchCurpage + "", "" + 20 + "").onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<FriendsListBean>() {
            @Override
            public void onNext(FriendsListBean friendsListBean) {
                super.onNext(friendsListBean);
                getSearchFriendData(friendsListBean);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getSearchFriendData(FriendsListBean friendsListBean1) {
        // A response with no data or no users list is ignored entirely, leaving the list, the tip
        // and the paging state as they were.
        if (friendsListBean1.data != null && friendsListBean1.data.users != null) {

            if (refreshType == REFRESH_TYPE_ALL) {
                searchListPlus.clear();
            }
            for (FriendsBean bean : friendsListBean1.data.users) {
                // Every returned user is given followStatus 3 before being added.
                bean.followStatus = 3;
            }
            searchListPlus.addAll(friendsListBean1.data.users);
            searchCountForOnce = friendsListBean1.data.users.size();

            if (refreshType == REFRESH_TYPE_ALL) {
                friendsListAdapter.removeAllFooterView();
                friendsListAdapter.setNewData(searchListPlus);
                // After a full refresh, the next page to ask for is 2. For example, a first page
                // of 20 users leaves searchCurpage at 2.
                searchCurpage = 2;
                // Load-more is enabled only when the search found at least one user.
                if (searchListPlus.size() > 0) {
                    friendsListAdapter.openLoadMore(searchListPlus.size(), true);
                } else {
                    friendsListAdapter.openLoadMore(searchListPlus.size(), false);
                }
            } else {
                searchCurpage++;
                friendsListAdapter.notifyDataChangedAfterLoadMore(true, searchListPlus.size());
            }
            // The search bar is told whether any results are present, and the no-match tip below
            // is shown only for an empty list.
            common_search_layout.setHasData(searchListPlus.size() > 0);
            if (searchListPlus.size() == 0) {
                noMatchTip.setVisibility(View.VISIBLE);
            } else {
                noMatchTip.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.no_match_tip)
    public void noMatchTip() {
        // Tapping the tip or the result area hides the soft keyboard, using noMatchTip as the
        // anchor view in both handlers.
        ViewUtils.hideSoftInput(noMatchTip.getContext(), noMatchTip);
    }

    @OnClick(R.id.rel_search_result)
    public void onClickSearchResult() {
        ViewUtils.hideSoftInput(noMatchTip.getContext(), noMatchTip);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the system back press never closes this screen; the cancel
        // action is what leaves it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
