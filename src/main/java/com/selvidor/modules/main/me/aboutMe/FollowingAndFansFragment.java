/*
 * Shows one of three paged relationship lists for the signed-in user: people followed, fans or
 * friends, chosen by the "type" argument read in onCreate. refreshData and the load-more listener
 * both go through processBusiness, which records page, size and refresh kind before loadNetData
 * picks the request for the type. Each successful page reaches setFollowAndFans, which fills the
 * shared listPlus, updates total, advances curPage and drives the adapter's load-more and the
 * empty view. The following list adds a header with up to three followed hosts who are live, and
 * the fans list adds a fans-hiding header and a long-press dialog that removes a fan. onCreate
 * must set Type before onViewCreated builds the views, and the views must exist before
 * onActivityCreated starts loading.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.imp.BaseFunctionFragment;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.main.me.adapter.FriendsListAdapter;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.modules.main.me.bean.FriendsListBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.SocialLogUtils;
import com.selvidor.modules.main.userinfo.MyLinearLayoutManager;
import com.selvidor.modules.others.VipConfigActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SizeUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 关注 粉丝
 */
public class FollowingAndFansFragment extends BaseFunctionFragment {

    /**
     * Values of the "type" argument; each selects the request, the headers, the total field and
     * the analytics page name used below.
     */
    public static final String TYPE_FANS = "fans";
    public static final String TYPE_FOLLOW = "following";
    public static final String TYPE_FRIEND = "friend";
    private View rootview;
    private LinearLayout empty_view;
    private TextView empty_view_txt;
    private SwipeRefreshLayout swipe_container;

    private FriendsListAdapter listAdapter;
    /**
     * Backing list given to FriendsListAdapter; setFollowAndFans clears it on a full refresh and
     * appends each page, and removing a fan or a returned row edits it in place.
     */
    private ArrayList<FriendsBean> listPlus = new ArrayList<>();
    /**
     * Filled by loadNetHostFollow; only its first three positions can reach the following header.
     */
    private ArrayList<FriendsBean> hostPlus = new ArrayList<>();// 主播

    /**
     * Next page to request. A full refresh asks for page 1 and then sets this to 2, and each
     * appended page increments it on success, so a failed page is asked for again with the same
     * number.
     */
    private int curPage = 1;
    private int page_size = 20;
    /**
     * Size of the last page received, -1 before any reply; the load-more listener requests another
     * page only while this is above 0.
     */
    private int currentCountForOnce = -1;// 当前下载页一共有多少项

    private RecyclerView mRecyclerView;
    private MyLinearLayoutManager manager;

    // 刷新类型
    public int refreshType = 0;
    /**
     * processBusiness stores one of these in refreshType so the shared response callbacks know
     * whether to replace or append rows and whether a failure shows the retry footer.
     */
    public final int REFRESH_TYPE_ALL = 1;
    public final int REFRESH_TYPE_NEXT_PAGE = 2;

    private TextView tv_open_fans_hiding;
    private TextView tv_hiding_tips;
    private View hidingLayout;

    /**
     * Count reported by the server for the current type, not the number of loaded rows; the empty
     * view follows it and RelationshipListener receives each change.
     */
    private int total;

    private RelationshipListener relationshipListener;

    private ImageView img_user_1;
    private View rel_1;
    private ImageView img_user_2;
    private View rel_2;
    private ImageView img_user_3;
    private View rel_3;

    /**
     * Last tapped row, kept so onActivityResult can remove that same row.
     */
    private FriendsBean friendsBean;

    private long lastClickTime = 0L;
    private String Type;
    private String from_page;
    private String from_page_id;
    /**
     * Created once per fragment and passed with every analytics event and to the adapter.
     */
    private String pageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when detached or given no arguments, leaving Type, from_page and
        // from_page_id null.
        if (getActivity() == null || getArguments() == null) return;
        Bundle bundle = getArguments();
        Type = bundle.getString("type");
        from_page = bundle.getString("from_page");
        from_page_id = bundle.getString("from_page_id");
        pageId = Utils.getPageId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.following_and_fans_activity, container, false);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTranslucentView();
        // Views and the adapter are built here because onActivityCreated then loads data into
        // them.
        findViewById();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null || !isAdded()) return;
        // Loads page 1 before the listeners are attached; the host strip is requested only for the
        // following list, the only one with that header.
        refreshData();
        setListener();
        if (TYPE_FOLLOW.equals(Type)) {
            loadNetHostFollow();
        }
    }

    private void findViewById() {
        empty_view = rootview.findViewById(R.id.empty_view);
        empty_view_txt = rootview.findViewById(R.id.empty_view_txt);
        swipe_container = rootview.findViewById(R.id.swipe_container);
        ViewUtils.initSwipeRefreshLayout(swipe_container);
        // The list sits inside the swipe container, so a pull gesture on it triggers refreshData.
        mRecyclerView = swipe_container.findViewById(R.id.listView);
        manager = new MyLinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);

        // Built before any header is added, since each add*HeaderView method attaches to this
        // adapter.
        listAdapter = new FriendsListAdapter(listPlus, Type, getActivity(), from_page, from_page_id, pageId);

        // The search entry is added first, before the type-specific header.
        addSearchHeaderView();

        // Following gets the hosts, secret-follow and tag header, fans get the hiding header,
        // friends get neither.
        if (Type.equals(TYPE_FOLLOW)) {// 关注的人
            addFollowHeaderView();
        } else {
            if (!Type.equals(TYPE_FRIEND)) {// 非朋友列表，需要设置粉丝的隐藏头部
                addHidingView();
            }
        }
        mRecyclerView.setAdapter(listAdapter);
    }

    private void addFollowHeaderView() {
        // Inflated without a parent; setFollowAnchors only ever makes the three host slots
        // visible, never hides them.
        View header = View.inflate(getActivity(), R.layout.relationship_head, null);
        rel_1 = header.findViewById(R.id.rel_1);
        img_user_1 = header.findViewById(R.id.img_user_1);
        rel_2 = header.findViewById(R.id.rel_2);
        img_user_2 = header.findViewById(R.id.img_user_2);
        rel_3 = header.findViewById(R.id.rel_3);
        img_user_3 = header.findViewById(R.id.img_user_3);

        // 神秘人
        RelativeLayout rl_secret = header.findViewById(R.id.secret_container);
        rl_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SecretFollowActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        RelativeLayout rl_host_list = header.findViewById(R.id.rl_host_list);
        rl_host_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToHostFollowActivity = new Intent(getActivity(), HostFollowActivity.class);
                startActivity(intentToHostFollowActivity);
            }
        });
        LinearLayout tag_container = header.findViewById(R.id.tag_container);
        tag_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageInfo pageInfo = new PageInfo();
                pageInfo.fromPage = from_page;
                // Analytics event for opening the tag page, tagged with this screen and the page
                // it was opened from.
                pageInfo.page = "my.follow";
                pageInfo.pageId = pageId;
                pageInfo.fromPageId = from_page_id;

                KafkaAnalytics.getInstance().addLog(pageInfo, "click_tag", null);
                FlutterRouterConfig.Companion.gotoMyTagPage();
            }
        });
        listAdapter.addHeaderView(header);
    }

    private void addSearchHeaderView() {
        View headerTxtView = View.inflate(getActivity(), R.layout.search_entrance_layout, null);
        LinearLayout searchEntrance = headerTxtView.findViewById(R.id.lin_search_entrance);
        searchEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps for 2000 ms so a double tap does not open the search screen
                // twice.
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(getActivity(), SearchMyFriendsActivity.class);
                startActivity(intent);
            }
        });
        listAdapter.addHeaderView(headerTxtView);
    }

    private void setListener() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs on a later pass of the main loop rather than inside the adapter's load-more
                // callback.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // curPage already holds the next page here; after a full refresh it is 2,
                        // so this asks for page 2.
                        if (currentCountForOnce > 0) {
                            processBusiness(curPage, page_size, REFRESH_TYPE_NEXT_PAGE);// curPage在请求成功返回时才会++
                        } else {
                            // Paging ends: load-more is turned off, and the "no more" footer is
                            // added only when rows exist, so an empty list shows just the empty
                            // view.
                            listAdapter.openLoadMore(0, false);
                            if (listPlus.size() > 0 && getContext() != null) {
                                View footer = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer_layout, (ViewGroup) mRecyclerView.getParent(), false);
                                TextView textView = footer.findViewById(R.id.text);
                                textView.setText(getString(com.selvidor.R.string.info_no_more));
                                listAdapter.addFooterView(footer);
                            }
                        }
                    }
                });
            }
        });

        listAdapter.setReloadMoreListener(new BaseRecyclerViewAdapter.ReloadMoreListener() {
            @Override
            public void reloadMore() {
                // Drops the retry footer, turns load-more back on and asks for the same curPage,
                // which the failed request did not advance.
                listAdapter.removeAllFooterView();
                listAdapter.openLoadMore(true);
                processBusiness(curPage, page_size, REFRESH_TYPE_NEXT_PAGE);
            }
        });
        listAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ViewUtils.preventViewMultipleClick(view, 2000);
                gotoUserInfoActivity(position);
            }
        });
        // Only fans can be removed, so only that list gets the long-press dialog.
        if (TYPE_FANS.equals(Type)) {
            listAdapter.setOnItemLongClickListener(new FriendsListAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position, final FriendsBean item) {
                    showDialog(item);
                }
            });
        }
    }

    @Override
    public void onFollowStatusChanged(int status, String userId, String avatar, String followUserId, String fromPage) {
        super.onFollowStatusChanged(status, userId, avatar, followUserId, fromPage);
        // Runs after the base class has handled the change, then redraws the matching row in this
        // list.
        changeFollowStatus(userId, status);
    }

    private void changeFollowStatus(String userId, int status) {
        // Scans the loaded rows for the first whose userId matches and redraws it only when status
        // is 0; the adapter position adds the header count, so with two headers the row at data
        // index 3 is redrawn at position 5.
        int itemCount = listAdapter.getData().size();
        for (int i = 0; i < itemCount; i++) {
            FriendsBean bean = (FriendsBean) listAdapter.getItem(i);
            // bean.userId is joined to an empty string so it compares as text with the given id;
            // any status other than 0 changes nothing.
            if (userId.equals("" + bean.userId) && status == 0) {
                listAdapter.notifyItemChanged(i + listAdapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    /**
     * 显示删除弹窗
     *
     * @param item
     */
    private void showDialog(final FriendsBean item) {
        // Position 0 deletes the fan and position 1 cancels; any choice closes the dialog, but
        // only position 0 sends the request.
        DialogUtil.getInstance().showSelectionDialog(getActivity(), new String[]{TheLApp.getContext().getString(com.selvidor.R.string.delete_fans)
                , TheLApp.getContext().getString(com.selvidor.R.string.info_no)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    String userId = item.userId;
                    RequestBusiness.getInstance().postRemoveFans(userId)
                            .onBackpressureDrop()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                                @Override
                                public void onNext(BaseDataBean baseDataBean) {
                                    super.onNext(baseDataBean);
                                    // The row is removed only after the server replies, and the
                                    // adapter is reset to the edited list.
                                    listPlus.remove(item);
                                    listAdapter.setNewData(listPlus);
                                    // total is decremented while it is above 0, and the empty view
                                    // follows the new total.
                                    if (total > 0) {
                                        total--;
                                        if (relationshipListener != null)
                                            relationshipListener.total(total);
                                        setDefaultPage();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // A failed removal leaves the list and total unchanged and
                                    // only shows a toast.
                                    DialogUtil.showToastShort(getActivity(), TheLApp.context.getString(com.selvidor.R.string.operate_mistake));
                                }

                                @Override
                                public void onComplete() {
                                    // The success toast is shown when the stream completes after
                                    // onNext.
                                    DialogUtil.showToastShort(getActivity(), TheLApp.context.getString(com.selvidor.R.string.deleted_fans));
                                }
                            });
                }
                DialogUtil.getInstance().closeDialog();
            }
        }, true, 1, null);
    }

    private void gotoUserInfoActivity(int position) {
        // Kept in friendsBean so onActivityResult can later remove this row.
        friendsBean = listAdapter.getData().get(position);

        if (TYPE_FANS.equals(Type)) {// 粉丝的点击埋点
            // Each list type reports the avatar tap under its own page name before the profile
            // opens.
            SocialLogUtils.getInstance().traceSocialData("my.fans", pageId, "head", from_page, from_page_id);
        } else if (TYPE_FRIEND.equals(Type)) {
            SocialLogUtils.getInstance().traceSocialData("my.friend", pageId, "head", from_page, from_page_id);

        } else if (TYPE_FOLLOW.equals(Type)) {
            SocialLogUtils.getInstance().traceSocialData("my.follow", pageId, "head", from_page, from_page_id);
        }
        FlutterRouterConfig.Companion.gotoUserInfo(friendsBean.userId);
    }

    /**
     * 处理接口业务
     */
    private void processBusiness(int pageNum, int pageSize, int refreshType) {
        // Stores the arguments before the request so every response callback reads the same page
        // and refresh kind; a newer call overwrites them even while an older reply is pending.
        this.curPage = pageNum;
        this.page_size = pageSize;
        this.refreshType = refreshType;
        loadNetData(pageNum, pageSize);
    }

    // 加载关注的主播
    private void loadNetHostFollow() {
        // Requests followed hosts with the argument "0"; errors and completion reuse the list's
        // handlers, so a failure here also goes through requestFiled with the current refreshType.
        RequestBusiness.getInstance().getFollowAnchorsList("0")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<FriendsListBean>() {
                    @Override
                    public void onNext(FriendsListBean bean) {
                        super.onNext(bean);
                        setFollowAnchors(bean);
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

    private void setFollowAnchors(FriendsListBean bean) {
        if (bean.data == null) return;
        // Replaces any earlier hosts; rows are read by index, so hosts after the third never reach
        // the header.
        hostPlus.clear();
        hostPlus.addAll(bean.data.users);
        int size = hostPlus.size();
        for (int i = 0; i < size; i++) {
            // A slot is shown only when that host's liveInfo.live is above 0, e.g. hosts live, not
            // live, live show slots 1 and 3.
            if (i == 0 && hostPlus.get(i).liveInfo != null && hostPlus.get(i).liveInfo.live > 0) {// 正在直播
                rel_1.setVisibility(View.VISIBLE);
                ImageLoaderManager.imageLoaderDefaultCircle(img_user_1, R.mipmap.icon_user, hostPlus.get(0).avatar, 100, 100);
            } else if (i == 1){
                if (hostPlus.get(i).liveInfo != null && hostPlus.get(i).liveInfo.live > 0){
                    rel_2.setVisibility(View.VISIBLE);
                    ImageLoaderManager.imageLoaderDefaultCircle(img_user_2, R.mipmap.icon_user, hostPlus.get(1).avatar, 100, 100);
                }
            } else if (i == 2) {
                if (hostPlus.get(i).liveInfo != null && hostPlus.get(i).liveInfo.live > 0){
                    rel_3.setVisibility(View.VISIBLE);
                    ImageLoaderManager.imageLoaderDefaultCircle(img_user_3, R.mipmap.icon_user, hostPlus.get(2).avatar, 100, 100);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TYPE_FANS.equals(Type)) {
            // Each time the fans screen resumes, page curPage is fetched only to refresh the
            // hiding text; false keeps the list untouched, while completion still stops the
            // spinner.
            loadFansDataShouldUpdateList(false, curPage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only that result for request 1001 is handled.
        if (resultCode == -1 && requestCode == 1001) {
            int followState = data.getIntExtra("followState", 0);
            String userId = data.getStringExtra("userId");
            if (!TextUtils.isEmpty(userId) && TYPE_FOLLOW.equals(Type) && followState == 2 || followState == 0) {
                // Removes the row last opened by gotoUserInfoActivity and redraws the whole list.
                listPlus.remove(friendsBean);
                listAdapter.notifyDataSetChanged();
                // total is lowered here only while above 1 and setDefaultPage is not called, so
                // this path never shows the empty view.
                if (total > 1) {
                    total--;
                    if (relationshipListener != null)
                        relationshipListener.total(total);
                }
            }
        }
    }

    private void refreshData() {
        // The spinner is switched on in a post so it runs after layout, and only when it is not
        // already spinning, as during a pull gesture.
        if (swipe_container != null && !swipe_container.isRefreshing()) {
            swipe_container.post(new Runnable() {
                @Override
                public void run() {
                    swipe_container.setRefreshing(true);
                }
            });
        }
        // Always page 1 with REFRESH_TYPE_ALL, so the reply replaces listPlus instead of
        // appending.
        processBusiness(1, page_size, REFRESH_TYPE_ALL);
        mRecyclerView.scrollToPosition(0);
    }

    private void loadNetData(final int pageNum, final int pageSize) {
        if (TYPE_FOLLOW.equals(Type)) {
            // The user's own id is read from ShareFileUtils under "id" with an empty default; size
            // and page are sent as text.
            RequestBusiness.getInstance().getFollowList(ShareFileUtils.getString("id", ""), pageSize + "", pageNum + "")
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InterceptorSubscribe<FriendsListBean>() {
                        @Override
                        public void onNext(FriendsListBean bean) {
                            super.onNext(bean);
                            setFollowAndFans(bean, TYPE_FOLLOW);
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
        } else if (TYPE_FANS.equals(Type)) {
            // Fans use the shared loader with shouldUpdateList true, so the page reaches the list
            // as well as the hiding text.
            loadFansDataShouldUpdateList(true, pageNum);
        } else if (TYPE_FRIEND.equals(Type)) {
            // page_size was just set to pageSize by processBusiness, so this matches the other
            // branches.
            RequestBusiness.getInstance().getFriendsList(ShareFileUtils.getString("id", ""), page_size + "", pageNum + "")
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InterceptorSubscribe<FriendsListBean>() {
                        @Override
                        public void onNext(FriendsListBean bean) {
                            super.onNext(bean);
                            setFollowAndFans(bean, TYPE_FRIEND);
                        }

                        @Override
                        public void onError(Throwable t) {
                            requestFiled();
                        }

                        @Override
                        public void onComplete() {
                            requestFinished();
                        }
                    });
        }
    }

    /**
     * Serves both the list load and the onResume refresh; the flag decides whether the reply
     * reaches setFollowAndFans, while the hiding text updates whenever data is present.
     */
    private void loadFansDataShouldUpdateList(final boolean shouldUpdateList, int pageNum) {
        RequestBusiness.getInstance().getFansList(ShareFileUtils.getString("id", ""), page_size + "", pageNum + "")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<FriendsListBean>() {
                    @Override
                    public void onNext(FriendsListBean bean) {
                        super.onNext(bean);
                        if (bean.data != null) setHidingText(bean.data.fansHiding);
                        if (shouldUpdateList) setFollowAndFans(bean, TYPE_FANS);
                    }

                    @Override
                    public void onError(Throwable t) {
                        requestFiled();
                    }

                    @Override
                    public void onComplete() {
                        requestFinished();
                    }
                });
    }

    private void addHidingView() {
        hidingLayout = View.inflate(getActivity(), R.layout.layout_goto_hiding, null);
        // Adds 11 dp of top padding, converted to pixels for this device.
        hidingLayout.setPadding(0, SizeUtils.dip2px(getContext(), 11), 0, 0);
        tv_open_fans_hiding = hidingLayout.findViewById(R.id.tv_open_fans_hiding);
        tv_hiding_tips = hidingLayout.findViewById(R.id.tv_hiding_tips);
        tv_open_fans_hiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageInfo pageInfo = new PageInfo();
                pageInfo.fromPage = from_page;
                pageInfo.page = "my.fans";
                pageInfo.pageId = pageId;
                pageInfo.fromPageId = from_page_id;

                Map<String, Object> extendArr = new HashMap<>();
                // Analytics gets 1 when the VIP level is above 0, otherwise 0.
                int isVip = (UserUtils.getUserVipLevel() > 0) ? 1 : 0;
                extendArr.put("isVip", isVip);

                KafkaAnalytics.getInstance().addLog(pageInfo, "click_tohide", extendArr);
                // 跳转到VIP设置界面
                FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_FANSHIDING);
            }
        });
        listAdapter.addHeaderView(hidingLayout);
    }

    private void setHidingText(int hiding) {
        // The view exists only when the hiding header was added, so other lists skip this;
        // fansHiding 1 picks the texts for the hidden state, any other value the visible state.
        if (tv_open_fans_hiding != null) {
            tv_hiding_tips.setText(getString(hiding == 1 ? com.selvidor.R.string.hide_the_list : com.selvidor.R.string.hide_the_others_list));
            tv_open_fans_hiding.setText(getString(hiding == 1 ? com.selvidor.R.string.go_to_open : com.selvidor.R.string.go_to_hide));
        }
    }

    private void requestFiled() {
        // Only a failed next page gets the retry footer; a failed full refresh leaves the current
        // rows on screen.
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
            // Stops the spinner after a 1000 ms delay, checking first that it is still spinning.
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

    private void setFollowAndFans(FriendsListBean bean, String type) {
        // A reply without data changes nothing, not even total or currentCountForOnce.
        if (bean.data == null) return;
        // Clearing here rather than in refreshData keeps old rows on screen until the new page
        // arrives.
        if (REFRESH_TYPE_ALL == refreshType)
            listPlus.clear();
        if (type.equals(TYPE_FOLLOW)) {
            // Each type reads its own total field from the same reply shape.
            total = bean.data.followersTotal;
        } else if (type.equals(TYPE_FANS)) {
            total = bean.data.fansTotal;
        } else if (type.equals(TYPE_FRIEND)) {
            total = bean.data.friendTotal;
        }
        if (relationshipListener != null)
            relationshipListener.total(total);
        // Drives whether load-more continues: 20 users keeps paging, 0 stops it on the next
        // request.
        currentCountForOnce = bean.data.users.size();
        listPlus.addAll(bean.data.users);
        // Hides the fans-hiding header once the list is empty; nothing here shows it again.
        if (listPlus.size() == 0 && hidingLayout != null) {
            hidingLayout.setVisibility(View.GONE);
        }
        if (REFRESH_TYPE_ALL == refreshType) {
            listAdapter.removeAllFooterView();
            listAdapter.setNewData(listPlus);
            // Page 1 has just been loaded, so the next request is page 2.
            curPage = 2;
            if (listPlus.size() > 0) {// 初始化的时候 列表有数据的时候 打开加载更多
                // Load-more is opened only when the first page has rows.
                listAdapter.openLoadMore(listPlus.size(), true);
            } else {
                listAdapter.openLoadMore(listPlus.size(), false);
            }
        } else {
            // An appended page moves the counter on, e.g. from 2 to 3.
            curPage++;
            // 新加载的页数据，有可能个数很少，但仍然还有数据，还可以继续加载，所以这里告知adapter列表中数据了的条数供判断处理
            listAdapter.notifyDataChangedAfterLoadMore(true, listPlus.size());
        }

        // After a full refresh the list returns to the top, but only once it has laid out
        // children.
        if (REFRESH_TYPE_ALL == refreshType && mRecyclerView.getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }

        setDefaultPage();
    }

    private void setDefaultPage() {
        // Follows the server total, not listPlus, so a total of 0 shows the empty view even if
        // rows remain.
        empty_view.setVisibility(total == 0 ? View.VISIBLE : View.GONE);

        if (TYPE_FOLLOW.equals(Type)) {
            empty_view_txt.setText(com.selvidor.R.string.relationship_follow_emtpy);
        } else if (TYPE_FANS.equals(Type)) {
            empty_view_txt.setText(com.selvidor.R.string.relationship_fans_emtpy);
        } else if (TYPE_FRIEND.equals(Type)) {
            empty_view_txt.setText(com.selvidor.R.string.relationship_friend_emtpy);
        }
    }

    /**
     * Receives total on each change; set it before data arrives to get the first count.
     */
    public void setRelationshipListener(RelationshipListener relationshipListener) {
        this.relationshipListener = relationshipListener;
    }

    /**
     * Called on the main thread, since every response it comes from is observed there.
     */
    public interface RelationshipListener {
        void total(int total);
    }
}
