/*
 * Shows the user's circle: one partner in a list header and a two-column staggered grid of friend
 * cards, plus a "+" placeholder card when more can be added. processBusiness fetches the data, and
 * refreshUi stores the response, rebuilds circleFriendIds, redraws the header through
 * initHeaderView and refills the adapter's list. The more button on the partner or on a friend
 * goes through operate, which removes a matched relation or cancels a pending or expired request.
 * On success, relieveRelationship edits the cached response and calls refreshUi again. The static
 * needRefresh flag makes onResume reload, and VIP broadcasts, registered in onCreate and
 * unregistered in onDestroy, update the bind-limit text and add a placeholder slot.
 */
package com.selvidor.bean.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.config.LiveConfigManager;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.imp.vip.VipStatusChangerListener;
import com.selvidor.imp.vip.VipUtils;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;
import com.selvidor.modules.others.VipConfigActivity;
import com.selvidor.modules.select_contacts.SelectContactsActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.DistanceHidingView;
import com.selvidor.ui.widget.MySwipeRefreshLayout;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的后援团
 *
 */
public class MyCircleActivity extends BaseActivity implements VipStatusChangerListener {
    /**
     * Created in registerReceiver. onDestroy unregisters through it, so it must be set before the
     * activity is destroyed.
     */
    private VipUtils vipUtils;
    /**
     * The shared dialog helper: operate shows the selection dialog with it, and the item click
     * closes the dialog through the same instance. It is created in onCreate before setListener
     * can trigger operate.
     */
    private DialogUtil dialogUtils;

    /**
     * Friend-slot cap for members. refreshUi and relieveRelationship test UserUtils.isVip against
     * it, while setTipView shows this number only for SVIP.
     */
    public static final int BIND_LEVEL_NUM = 12;//svip绑定个数
    /**
     * Friend-slot cap for other users. Below this count refreshUi always appends a placeholder
     * card.
     */
    public static final int BIND_NORMAL_NUM = 6;  //普通用户绑定个数
    /**
     * Sent as the "requestType" extra to SelectContactsActivity: the header add button sends
     * TYPE_ADD_PARTNER and a placeholder card sends TYPE_ADD_FRIEND.
     */
    public static final String TYPE_ADD_PARTNER = "0";//添加情侣
    public static final String TYPE_ADD_FRIEND = "1";//添加闺蜜


    /**
     * Pull-to-refresh wrapper. processBusiness turns its spinner on, and requestFinished turns it
     * off one second after a request ends.
     */
    private MySwipeRefreshLayout swipe_container;     // 下拉刷新布局
    private RecyclerView mRecyclerView;
    private View rel_add;
    private View rel_header, lin_content;
    private SimpleDraweeView img_background;
    private SimpleDraweeView img_avatar_left;
    private SimpleDraweeView img_avatar_right;
    private TextView txt_partner_nickname;
    private TextView txt_distance;
    private DistanceHidingView distance_hiding_view;
    private View img_birthday;
    private TextView txt_birthday;
    private TextView txt_love_days;
    private TextView txt_waiting;

    private MyCircleAdapter mAdapter;
    /**
     * The adapter's backing list, handed to the constructor and cleared and refilled in place by
     * refreshUi. It can hold one extra entry with isAdd true (the "+" card), so its size may be
     * one more than bffs.
     */
    private List<MyCircleFriendBean> list = new ArrayList<>();

    private View lin_more;
    private ImageView img_more;

    private TextView txt_bind_num;

    private View header;
    private View footer;
    /**
     * Static, so any code in the process can set it. onResume clears it and runs one reload, which
     * lets another screen make this one refresh when the user comes back.
     */
    public static boolean needRefresh = false;

    /**
     * Comma-terminated ids of the partner and of every real (non-placeholder) friend, passed to
     * SelectContactsActivity. Example: partner 10 and friends 21 and 35 give "10,21,35,".
     */
    private StringBuilder circleFriendIds = new StringBuilder();
    //定义staggeredGridLayoutManager
    private StaggeredGridLayoutManager manager;
    /**
     * Data index of the last tapped friend card, meaning its adapter position minus the header
     * count.
     */
    private int operatePosition;
    private View view_shade;
    /**
     * Taken from the response only when paternerd is non-null, so a later response without a
     * partner keeps the previous value. Setting isAdd to true marks the partner as removed
     * locally, and the header then shows the add button.
     */
    private MyCircleFriendListBean.Paternerd partnerBean;
    /**
     * The last response whose data was non-null. relieveRelationship edits its bffs list in place
     * and then feeds the same object back to refreshUi.
     */
    public MyCircleFriendListBean myCircleFriendListBean;
    /**
     * Assigned at the end of onCreate. It tags every log entry that traceMyCircleLog sends.
     */
    private String pageId;

    /**
     * The order matters: views, the adapter and the footer must exist before processBusiness
     * touches swipe_container and setListener attaches click handlers to them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_circle_activity_layout);
        findViewById();
        dialogUtils = new DialogUtil();
        processBusiness();
        setListener();
        registerReceiver();
        pageId = Utils.getPageId();
    }

    /**
     * Registers this activity for VIP status changes, which arrive in onVipStatusChanged.
     */
    private void registerReceiver() {
        vipUtils = new VipUtils();
        vipUtils.registerReceiver(this);
    }


    /**
     * Builds the list screen. A two-span staggered grid holds the friend cards, with the inflated
     * header as the first adapter item and the footer as the last.
     */
    private void findViewById() {
        ((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.me_activity_circle));
        lin_more = findViewById(R.id.lin_more);
        swipe_container = (MySwipeRefreshLayout) findViewById(R.id.swipe_container);
        ViewUtils.initSwipeRefreshLayout(swipe_container);
        mRecyclerView = findViewById(R.id.recyclerview);
        //瀑布流
        manager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyCircleAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new ItemDivider());

        // Inflated without a parent so the adapter can attach it as a header. Its child views are
        // therefore looked up on header, not on the activity.
        header = LayoutInflater.from(this).inflate(R.layout.my_circle_header_view, null);
        rel_header = header.findViewById(R.id.rel_header);
        img_background = (SimpleDraweeView) header.findViewById(R.id.img_background);
        img_avatar_right = (SimpleDraweeView) header.findViewById(R.id.img_avatar_right);
        img_avatar_left = (SimpleDraweeView) header.findViewById(R.id.img_avatar_left);
        txt_partner_nickname = (TextView) header.findViewById(R.id.txt_partner_nickname);
        lin_content = header.findViewById(R.id.lin_content);
        txt_distance = (TextView) header.findViewById(R.id.txt_distance);
        distance_hiding_view = (DistanceHidingView) header.findViewById(R.id.distance_hiding_view);
        img_birthday = header.findViewById(R.id.img_birthday);
        txt_birthday = (TextView) header.findViewById(R.id.txt_birthday);
        txt_love_days = (TextView) header.findViewById(R.id.txt_love_days);
        txt_waiting = (TextView) header.findViewById(R.id.txt_waiting);
        img_more = (ImageView) header.findViewById(R.id.img_more);
        rel_add = header.findViewById(R.id.rel_add);

        txt_bind_num = (TextView) header.findViewById(R.id.txt_bind_num);
        view_shade = header.findViewById(R.id.view_shade);//svip遮罩
        // The SVIP badge row is decided once at creation. onVipStatusChanged does not show it
        // later.
        if(UserUtils.isSVip()) {
            header.findViewById(R.id.vip_type_layout).setVisibility(View.VISIBLE);
        }

        // The footer is a VIP upsell: a click anywhere on it runs gotoBuyVip. LiveConfigManager
        // decides which of its two layouts is visible.
        footer = LayoutInflater.from(this).inflate(R.layout.my_circle_footer_view, null);
        TextView txtBuyVip = footer.findViewById(R.id.txt_buy_vip);
        txtBuyVip.setText(getString(R.string.buy_vip) + ">");
        if (LiveConfigManager.get(this).isSVipHidden()) {
            footer.findViewById(R.id.old_vip_ll).setVisibility(View.VISIBLE);
        } else {
            footer.findViewById(R.id.new_vip_ll).setVisibility(View.VISIBLE);
        }

        // Adding one header shifts every adapter position by one. The click handler and
        // relieveRelationship subtract getHeaderLayoutCount to get back to the data index.
        mAdapter.addHeaderView(header);
        mAdapter.addFooterView(footer);

        // setTipView needs txt_bind_num and footer, so it runs only after both have been assigned
        // above.
        setTipView();

    }

    /**
     * Called from onCreate, pull-to-refresh and onResume when needRefresh is set. On success the
     * UI is rebuilt. On error only the spinners stop, and the screen keeps showing the previous
     * data.
     */
    private void processBusiness() {
        // Posting queues setRefreshing on the view's message queue, so it runs after the current
        // call returns rather than immediately during onCreate.
        swipe_container.post(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
            }
        });
        //获取我的后援团的数据
        RequestBusiness.getInstance().getMyCircleData()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<MyCircleFriendListBean>() {

                    @Override
                    public void onNext(MyCircleFriendListBean myCircleFriendListBean) {
                        super.onNext(myCircleFriendListBean);
                        // refreshUi runs before requestFinished, so the new data is already drawn
                        // when the spinner stops.
                        refreshUi(myCircleFriendListBean);
                        requestFinished();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        requestFinished();
                    }
                });
    }

    /**
     * Reloads at most once per set flag, because the flag is cleared before the request starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh){
            needRefresh=false;
            processBusiness();
        }
    }

    /**
     * All click handlers are wired here. Most header actions do nothing while partnerBean is null,
     * that is, before the first successful response.
     */
    private void setListener() {
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when UserUtils.isVerifyCell returns true.
                if(UserUtils.isVerifyCell()){
                    gotoWritLoveMoment();
                }
            }
        });

        // initHeaderView puts paternerAvatar in the left image, so the left avatar opens
        // paternerId and the right one opens the user's own userId.
        img_avatar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerBean != null) {
                    gotoUserInfoActivty(partnerBean.paternerId + "");
                }
            }
        });

        img_avatar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerBean != null) {
                    gotoUserInfoActivty(partnerBean.userId + "");
                }
            }
        });

        // Partner actions pass isPartner true. The position 0 is never read on the partner path of
        // relieveRelationship.
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerBean != null) {
                    operate(partnerBean.paternerId, partnerBean.requestStatus, partnerBean.requestId, true, 0);
                }
            }
        });

        rel_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAdd(TYPE_ADD_PARTNER);
            }
        });

        // Handles taps inside friend cards. convert stores each card's adapter position as the
        // view tag. Example with one header: tag 3 minus 1 gives data index 2.
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // A missing or non-Integer tag throws here, and the tap is then ignored.
                try {
                    operatePosition = (Integer) view.getTag() - adapter.getHeaderLayoutCount();
                } catch (Exception e) {
                    return;
                }

                final MyCircleFriendBean bean = mAdapter.getItem(operatePosition);
                switch (view.getId()) {
                    case R.id.img_avatar:
                        gotoUserInfoActivty(bean.userId + "");
                        break;
                    case R.id.img_more:
                        // The header count is added back because relieveRelationship subtracts it
                        // again before indexing bffs.
                        operate(bean.userId, bean.requestStatus, bean.requestId, false, operatePosition + adapter.getHeaderLayoutCount());
                        break;
                    // A tap on the placeholder card opens the contact picker in friend mode.
                    case R.id.img_add_friend:
                        jumpToAdd(TYPE_ADD_FRIEND);
                    default:
                        break;
                }
            }
        });

        // Pull-to-refresh reruns the same request. processBusiness also sets the spinner, which is
        // already showing.
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                processBusiness();
            }
        });
        // A click anywhere on the footer leads to the VIP purchase page.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBuyVip();
            }
        });
    }

    private void gotoWritLoveMoment() {
    }

    /**
     * Logs the "addfriends" action under this page, then opens the VIP configuration route with
     * the circle-BFF option.
     */
    private void gotoBuyVip() {
        traceMyCircleLog("addfriends");
        FlutterRouterConfig.Companion.gotoVipConfig(VipConfigActivity.SHOW_CIRCLE_BFF);
    }

    /**
     * The picker receives the mode and the current id string, which reflects the last refreshUi.
     */
    private void jumpToAdd(String type) {
        Intent intent = new Intent(this, SelectContactsActivity.class);
        intent.putExtra("requestType", type);
        intent.putExtra("circleFriendIds", circleFriendIds.toString());
        startActivity(intent);
    }

    /**
     * Opens the user's profile through the Flutter router. A null id does nothing.
     */
    private void gotoUserInfoActivty(String id) {
        if (id != null) {
            FlutterRouterConfig.Companion.gotoUserInfo(id);
        }

    }

    /**
     * 已匹配时可解除关系，否则可撤回请求
     */
    private void operate(final long userId, final int requestStatus, final long requestId, final boolean isPartner, final int position) {
        // requestStatus 1 is a matched relation: one option leads to a confirm dialog whose text
        // depends on isPartner, then to removeCircleFriend. Any other status takes the cancel
        // branch below.
        if (1 == requestStatus) {
            dialogUtils.showSelectionDialog(
                    this,
                    new String[]{getString(R.string.my_circle_activity_remove)},
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            // Blocks repeated taps on the same item for 2000 ms before closing the
                            // dialog.
                            ViewUtils.preventViewMultipleClick(view, 2000);
                            dialogUtils.closeDialog();
                            switch (index) {
                                case 0:
                                    String tip = isPartner ? getString(R.string.my_circle_activity_remove_partner_confirm) : getString(R.string.my_circle_activity_remove_bff_confirm);
                                    DialogUtil.showConfirmDialog(MyCircleActivity.this, "", tip, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            showLoading();
                                            // Ids are sent as strings. showLoading above is paired
                                            // with closeLoading inside requestFinished.
                                            RequestBusiness.getInstance().removeCircleFriend(requestId + "", userId + "")
                                                    .onBackpressureDrop()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new InterceptorSubscribe<BaseDataBean>() {

                                                        @Override
                                                        public void onNext(BaseDataBean baseDataBean) {
                                                            super.onNext(baseDataBean);
                                                            // onNext only updates local data. The loading dialog
                                                            // and spinner close in onComplete, or in onError if
                                                            // the request fails.
                                                            relieveRelationship(isPartner, position);
                                                        }

                                                        @Override
                                                        public void onError(Throwable t) {
                                                            super.onError(t);
                                                            requestFinished();
                                                        }

                                                        // Runs after onNext on success, so requestFinished
                                                        // is called exactly once per path.
                                                        @Override
                                                        public void onComplete() {
                                                            requestFinished();
                                                        }
                                                    });
                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                        }
                    },
                    false,
                    2,
                    null
            );
        } else {
            dialogUtils.showSelectionDialog(
                    this,
                    new String[]{getString(R.string.my_circle_activity_cancel)},
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                            ViewUtils.preventViewMultipleClick(view, 2000);
                            dialogUtils.closeDialog();
                            switch (index) {
                                case 0:
                                    // Status 2 (expired) cancels right away without a confirm
                                    // dialog. Any other status, such as 0 (pending), asks for
                                    // confirmation first.
                                    if (requestStatus == 2) {
                                        // 已过期 直接撤回
                                        showLoading();
                                        RequestBusiness.getInstance().cancelRequest(requestId + "")
                                                .onBackpressureDrop()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new InterceptorSubscribe<BaseDataBean>() {

                                                    @Override
                                                    public void onNext(BaseDataBean baseDataBean) {
                                                        super.onNext(baseDataBean);
                                                        // After a successful cancel the entry is removed
                                                        // locally, the same way as after a removal.
                                                        relieveRelationship(isPartner, position);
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
                                    } else {
                                        // The confirm path for requests that have not expired.
                                        DialogUtil.showConfirmDialog(MyCircleActivity.this, "", getString(R.string.my_circle_activity_cancel_confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                showLoading();
                                                RequestBusiness.getInstance().cancelRequest(requestId + "")
                                                        .onBackpressureDrop()
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {

                                                            @Override
                                                            public void onNext(BaseDataBean baseDataBean) {
                                                                super.onNext(baseDataBean);
                                                                relieveRelationship(isPartner, position);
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
                                        });
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    },
                    false,
                    2,
                    null
            );
        }
    }

    /**
     * Updates the cached response locally instead of fetching again. For the partner it sets isAdd
     * so the header shows the add button. For a friend it removes the entry from bffs and may
     * append a placeholder. Any exception is printed and swallowed, which leaves the screen
     * unchanged.
     */
    private void relieveRelationship(boolean isPartner, int position) {
        String id;
        try {
            if (isPartner) {
                partnerBean.isAdd = true;
                id = partnerBean.paternerId + "";
                initHeaderView();
            } else {
                // Converts the adapter position to a bffs index. This works because refreshUi
                // copies bffs in order and puts any placeholder at the end.
                position = position - mAdapter.getHeaderLayoutCount();
                id = myCircleFriendListBean.data.bffs.get(position).userId + "";
                myCircleFriendListBean.data.bffs.remove(position);
                // Non-member example: 6 real friends, remove one, leaving 5 with index 4 real, so
                // a placeholder is appended to make 6. refreshUi then copies all 6 and adds none,
                // since 6 is not below BIND_NORMAL_NUM and the user is not VIP.
                if (myCircleFriendListBean.data.bffs.size() == (BIND_NORMAL_NUM - 1) && !myCircleFriendListBean.data.bffs.get((BIND_NORMAL_NUM - 1) - 1).isAdd && !UserUtils.isVip()) {
                    MyCircleFriendBean friendBean = new MyCircleFriendBean();
                    friendBean.isAdd = true;
                    myCircleFriendListBean.data.bffs.add(friendBean);
                } else if (myCircleFriendListBean.data.bffs.size() == (BIND_LEVEL_NUM - 1) && !myCircleFriendListBean.data.bffs.get((BIND_LEVEL_NUM - 1) - 1).isAdd && UserUtils.isVip()) {
                    MyCircleFriendBean friendBean = new MyCircleFriendBean();
                    friendBean.isAdd = true;
                    myCircleFriendListBean.data.bffs.add(friendBean);
                }
            }
            circleFriendIds.delete(circleFriendIds.indexOf(id), circleFriendIds.indexOf(id) + id.length());
            // Redraws the header and the grid from the edited response, and rebuilds
            // circleFriendIds from it.
            refreshUi(myCircleFriendListBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SVIP users see the cap of 12 and lose the upsell footer. Everyone else sees 6. The footer is
     * only ever hidden here, never shown again.
     */
    private void setTipView() {
        if (UserUtils.isSVip()) {
            //显示12个坑
            txt_bind_num.setText(getString(R.string.bind_friend_num, BIND_LEVEL_NUM));
            footer.setVisibility(View.GONE);
        } else {
            txt_bind_num.setText(getString(R.string.bind_friend_num, BIND_NORMAL_NUM));
        }
    }

    /**
     * A response with null data is ignored entirely. Placeholder rules: no friends gives one "+"
     * card; fewer than 6 adds one; 6 to 11 adds one only for VIP. Example: a non-VIP user with 6
     * friends gets 6 cards, and a VIP user with 8 gets 9.
     */
    private void refreshUi(MyCircleFriendListBean myCircleFriendListBean1) {
        if (myCircleFriendListBean1.data != null) {
            myCircleFriendListBean=myCircleFriendListBean1;
            if (myCircleFriendListBean.data.paternerd != null) {
                partnerBean = myCircleFriendListBean.data.paternerd;
            }
            // Must run after partnerBean and myCircleFriendListBean are updated, because it reads
            // both.
            refreshCircleFriendIds();

            initHeaderView();

            list.clear();
            if (myCircleFriendListBean.data.bffs != null && myCircleFriendListBean.data.bffs.size() > 0) {
                int size = myCircleFriendListBean.data.bffs.size();
                for (int i = 0; i < size; i++) {

                    MyCircleFriendBean friendBean = myCircleFriendListBean.data.bffs.get(i);
                    list.add(friendBean);
                }
                if (size < BIND_NORMAL_NUM) {
                    //添加一个加号item
                    MyCircleFriendBean friendBean = new MyCircleFriendBean();
                    friendBean.isAdd = true;
                    list.add(friendBean);
                } else if (size >=BIND_NORMAL_NUM && size < BIND_LEVEL_NUM && UserUtils.isVip()) {
                    //添加一个加号item，显示十二个并且具有会员的逻辑
                    MyCircleFriendBean friendBean = new MyCircleFriendBean();
                    friendBean.isAdd = true;
                    list.add(friendBean);
                }
            } else {
                //添加一个加号item
                MyCircleFriendBean friendBean = new MyCircleFriendBean();
                friendBean.isAdd = true;
                list.add(friendBean);
            }

            // Passes the same list instance the adapter already holds, after it was refilled in
            // place.
            mAdapter.setNewData(list);

        }
    }

    /**
     * Rebuilds the id string from scratch. A partner or friend with isAdd true, meaning removed or
     * a placeholder, is left out.
     */
    private void refreshCircleFriendIds() {
        circleFriendIds = new StringBuilder();
        if (partnerBean != null && !partnerBean.isAdd) {
            circleFriendIds.append("" + partnerBean.paternerId).append(",");
        }
        if (myCircleFriendListBean != null && myCircleFriendListBean.data != null && myCircleFriendListBean.data.bffs != null) {
            for (MyCircleFriendBean bean : myCircleFriendListBean.data.bffs) {
                if (!bean.isAdd) {
                    circleFriendIds.append("" + bean.userId).append(",");
                }
            }
        }
    }

    /**
     * The pull spinner stops after a 1000 ms delay, while the loading dialog closes at once. The
     * delayed task checks the layout again because it runs later.
     */
    private void requestFinished() {// loading与刷新功能的冲突处理
        if (null != swipe_container) {
            swipe_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != swipe_container) {
                        if (swipe_container.isRefreshing()) {
                            swipe_container.setRefreshing(false);
                        }
                    }
                }
            }, 1000);
        }
        closeLoading();
    }

    /**
     * Everything is hidden first, then the partner's state decides what shows. With no partner, or
     * one marked isAdd, only the add button shows. Status 1 shows the full card, and statuses 0
     * and 2 show a waiting text on a white background.
     */
    private void initHeaderView() {
        rel_header.setVisibility(View.GONE);
        rel_add.setVisibility(View.GONE);
        lin_more.setVisibility(View.GONE);
        view_shade.setVisibility(View.GONE);

        if (partnerBean != null && !partnerBean.isAdd) {
            rel_header.setVisibility(View.VISIBLE);

            lin_content.setVisibility(View.GONE);
            txt_waiting.setVisibility(View.GONE);
            img_more.setImageResource(R.mipmap.btn_moments_more);
            // Both avatars are requested at 250x250 through ImageUtils.buildNetPictureUrl.
            img_avatar_left.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(partnerBean.paternerAvatar, 250, 250)));
            img_avatar_right.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(partnerBean.userAvatar, 250, 250)));
            txt_partner_nickname.setText("" + partnerBean.paternerNickName);

            if (1 == partnerBean.requestStatus) {// 已匹配
                lin_content.setVisibility(View.VISIBLE);
                lin_more.setVisibility(View.VISIBLE);
                view_shade.setVisibility(View.VISIBLE);
                img_more.setImageResource(R.mipmap.btn_moments_more_white);
                // The background image is sized to the screen width and to the bg_height
                // dimension. The white "more" icon and the shade are shown only over this picture.
                img_background.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(partnerBean.bgImage, AppInit.displayMetrics.widthPixels, TheLApp.getContext().getResources().getDimension(R.dimen.bg_height))));
                distance_hiding_view.setData(partnerBean.distance, partnerBean.distanceHiding);
                // 生日（月.日），白字
                StringBuilder birthdayBuilder = new StringBuilder(
                        TheLApp.getContext().getString(R.string.my_circle_activity_birthday)
                                + " " + partnerBean.paternerBirthday.substring(partnerBean.paternerBirthday.indexOf("-") + 1).replaceAll("-", "."));
                txt_birthday.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white));
                // The birthday keeps the text after the first "-" and turns any further "-" into
                // ".". Example: "1995-03-08" becomes "03.08", and setBirthday may append a
                // countdown.
                setBirthday(txt_birthday, birthdayBuilder, partnerBean.reminday, img_birthday);
                //相恋天数，粗体显示
                StringBuilder loveDays = new StringBuilder(getString(R.string.write_love_moment_act_anniversary, partnerBean.paternerNickName, partnerBean.userNickName));
                try {
                    // A count of 1 uses the singular string and anything else the plural. A
                    // non-numeric days value falls through to the catch, which inserts the raw
                    // text with the plural string.
                    int days = Integer.parseInt(partnerBean.days);
                    if (1 == days) {
                        loveDays.append(getString(R.string.my_circle_activity_spacing_day_old, days + ""));
                    } else {
                        loveDays.append(getString(R.string.my_circle_activity_spacing_day_even, days + ""));
                    }
                } catch (Exception e) {
                    loveDays.append(getString(R.string.my_circle_activity_spacing_day_even, partnerBean.days));
                }
                // Bolds the day count inside the full anniversary sentence.
                txt_love_days.setText(getBoldLoveDays(loveDays.toString(), partnerBean.days));

            } else if (partnerBean.requestStatus == 0) {// 未处理
                txt_waiting.setVisibility(View.VISIBLE);
                img_background.setImageResource(R.color.white);
                txt_waiting.setText(getString(R.string.my_circle_activity_unprocessed));
            } else if (2 == partnerBean.requestStatus) {// 已过期
                txt_waiting.setVisibility(View.VISIBLE);
                img_background.setImageResource(R.color.white);
                txt_waiting.setText(getString(R.string.my_circle_activity_past));
            }
        } else {
            rel_add.setVisibility(View.VISIBLE);//绑定情侣
        }
    }

    /**
     * The second parameter is the day-count text, despite its name. It is searched from the end
     * because the count was appended last. Example: "... 120 days" bolds only "120". If the text
     * is not found, the string is returned without styling.
     */
    private SpannableString getBoldLoveDays(String loveDays, String partnerBean) {
        SpannableString loveDaysSpan = new SpannableString(loveDays);
        if (loveDays.contains(partnerBean)) {
            int start = loveDays.lastIndexOf(partnerBean);
            int end = start + partnerBean.length();
            loveDaysSpan.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return loveDaysSpan;
    }

    /**
     * reminday is the number of days until the birthday. From 0 to 7 the cake icon shows, a suffix
     * is added ("today", 1 day, or n days) and the text turns dark orange. Any other value keeps
     * the caller's color and hides the icon.
     */
    private void setBirthday(TextView birthdayView, StringBuilder birthdayBuilder, String reminday, View birthdayImg) {
        birthdayImg.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(reminday)) {
            int diff = Integer.parseInt(reminday);
            //生日7天及以内 显示剩余天数
            if (diff >= 0 && diff <= 7) {
                birthdayImg.setVisibility(View.VISIBLE);

                if (diff == 0) {
                    birthdayBuilder.append("(" + TheLApp.getContext().getString(R.string.chat_activity_today) + ")");
                } else if (1 == diff) {
                    birthdayBuilder.append("(" + diff + TheLApp.getContext().getString(R.string.my_circle_activity_day_odd) + ")");
                } else {
                    birthdayBuilder.append("(" + diff + TheLApp.getContext().getString(R.string.my_circle_activity_day_even) + ")");
                }
                birthdayView.setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.darkOrange));
            }
        }
        birthdayView.setText(birthdayBuilder.toString());
    }

    /**
     * Binds friend cards and the placeholder card. Tags are set here because the activity's
     * child-click handler reads positions from them.
     */
    private class MyCircleAdapter extends BaseRecyclerViewAdapter<MyCircleFriendBean> {
        private final OnItemChildClickListener listener = new OnItemChildClickListener();
        /**
         * Computed once when the adapter is created, as half the screen width for one of two
         * columns.
         */
        private final int item_width = AppInit.displayMetrics.widthPixels / 2;

        public MyCircleAdapter(List<MyCircleFriendBean> dataList) {
            super(R.layout.my_circle_item, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCircleFriendBean bean) {
            // Fixed aspect ratio of 306:374. Example: a 1080 px screen gives item_width 540, and
            // 540*306/374 = 441 px after integer division.
            helper.getView(R.id.rel_item).getLayoutParams().height = item_width * 306 / 374;
            DistanceHidingView distanceHidingView = (DistanceHidingView) helper.getView(R.id.distance_hiding_view);
            // Recycled views may still show the previous card's state, so every optional part is
            // hidden before the current bean decides what shows.
            helper.setVisibility(R.id.lin_friend, View.GONE);
            helper.setVisibility(R.id.img_more, View.GONE);
            helper.setVisibility(R.id.img_add_friend, View.GONE);
            if (!bean.isAdd) {
                helper.setVisibility(R.id.lin_friend, View.VISIBLE);
                helper.setVisibility(R.id.img_more, View.VISIBLE);
                helper.setImageUrl(R.id.img_avatar, bean.avatar, 250, 250);
                helper.setText(R.id.txt_nickname, bean.nickName);

                helper.setVisibility(R.id.txt_distance, View.GONE);
                helper.setVisibility(R.id.lin_birthday, View.GONE);
                helper.setVisibility(R.id.txt_waiting, View.GONE);
                helper.setVisibility(R.id.img_birthday, View.GONE);
                distanceHidingView.setVisibility(View.GONE);

                if (1 == bean.requestStatus) {// 已匹配
                    helper.setVisibility(R.id.lin_birthday, View.VISIBLE);

                    // Distance shows only when both online and distance are non-empty, and it is
                    // rendered through DistanceHidingView.
                    if (!TextUtils.isEmpty(bean.online) && !TextUtils.isEmpty(bean.distance)) {
                        helper.setVisibility(R.id.txt_distance, View.GONE);
                        helper.setText(R.id.txt_distance, bean.distance);

                        distanceHidingView.setVisibility(View.VISIBLE);
                        distanceHidingView.setData(bean.distance, bean.distanceHiding);
                    }

                    // 生日（月.日），灰字
                    StringBuilder birthdayBuilder = new StringBuilder(TheLApp.getContext().getString(R.string.my_circle_activity_birthday)
                            + " " + bean.birthday.substring(bean.birthday.indexOf("-") + 1).replaceAll("-", "."));
                    ((TextView) helper.getView(R.id.txt_birthday)).setTextColor(ContextCompat.getColor(TheLApp.getContext(), R.color.text_color_light_gray));
                    setBirthday((TextView) helper.getView(R.id.txt_birthday), birthdayBuilder, bean.reminday, helper.getView(R.id.img_birthday));
                } else if (bean.requestStatus == 0) {// 未处理
                    helper.setVisibility(R.id.txt_waiting, View.VISIBLE);
                    helper.setText(R.id.txt_waiting, TheLApp.getContext().getString(R.string.my_circle_activity_unprocessed));

                } else if (2 == bean.requestStatus) {// 已过期
                    helper.setVisibility(R.id.txt_waiting, View.VISIBLE);
                    helper.setText(R.id.txt_waiting, TheLApp.getContext().getString(R.string.my_circle_activity_past));
                }

                // The adapter position, header included, is stored as the tag. The child-click
                // handler subtracts the header count from it.
                helper.setTag(R.id.img_avatar, helper.getAdapterPosition());
                helper.setOnItemChildClickListener(R.id.img_avatar, listener);
                helper.setTag(R.id.img_more, helper.getAdapterPosition());
                helper.setOnItemChildClickListener(R.id.img_more, listener);
            } else {
                // The placeholder shows only the add button, whose tag is read the same way.
                helper.setVisibility(R.id.img_add_friend, View.VISIBLE);
                helper.setTag(R.id.img_add_friend, helper.getAdapterPosition());
                helper.setOnItemChildClickListener(R.id.img_add_friend, listener);
            }
        }
    }

    /**
     * Spacing between cards. The header gets no offsets, and the footer gets only a top gap.
     */
    class ItemDivider extends RecyclerView.ItemDecoration {
        final int padding = (int) getResources().getDimension(R.dimen.live_rooms_list_padding);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) parent.getAdapter();
                int headerSize = adapter.getHeaderLayoutCount();
                int footerSize = adapter.getFooterLayoutCount();
                int realCount = adapter.getItemCount();
                int position = parent.getChildLayoutPosition(view);
                // realCount includes the header and footer. Example: 1 header, 4 cards and 1
                // footer give 6, so positions 0 and 5 are excluded.
                if (position < headerSize || position >= (realCount - footerSize)) {
                    if (position >= (realCount - footerSize)) {
                        outRect.top = padding / 2;
                    }

                    return;
                }

                // normal item case
                outRect.top = padding / 2;
                // Even data indexes get a right half-gap. Example: with one header, position 1 is
                // index 0 and gets it, while position 2 is index 1 and does not.
                if ((position - headerSize) % 2 == 0) {
                    // set each item right position to halfpadding to make they have same interval
                    outRect.right = padding / 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only reacts when the user becomes VIP. Losing VIP changes nothing here until the next
     * reload.
     */
    @Override
    public void onVipStatusChanged(boolean isvip, int vipLevel) {
        if (isvip) {// 开通VIP/超级VIP后刷新list
            // Guards the views setTipView uses, which findViewById in onCreate assigns.
            if (txt_bind_num != null && footer != null) {
                setTipView();
            }
            if (list != null && mAdapter != null) {
                int size = list.size();
                // Only runs on becoming VIP. A list of 6 to 11 entries without a trailing placeholder
                // gains a "+" slot. This size counts entries already in the adapter list, including
                // any existing placeholder.
                if (size >= BIND_NORMAL_NUM && size < BIND_LEVEL_NUM && UserUtils.isVip() && !list.get(size - 1).isAdd) {
                    //添加一个加号item，显示十二个并且具有会员的逻辑
                    MyCircleFriendBean friendBean = new MyCircleFriendBean();
                    friendBean.isAdd = true;
                    list.add(friendBean);
                    // A full refresh, since adding one item at the end would otherwise need a
                    // position that includes the header offset.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        vipUtils.unRegisterReceiver(this);
    }

    /**
     * Sends one log entry for the "relation" page, tagged with this screen's pageId. Any exception
     * is dropped so that logging cannot interrupt the caller.
     */
    public void traceMyCircleLog(String activity){
        try {
            LogInfoBean logInfoBean = new LogInfoBean();
            logInfoBean.page = "relation";
            logInfoBean.page_id = pageId;
            logInfoBean.activity = activity;
            MatchLogUtils.getInstance().addLog(logInfoBean);
        }catch (Exception e){}
    }

    /**
     * Tells BaseActivity to keep the status bar opaque for this screen.
     */
    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
