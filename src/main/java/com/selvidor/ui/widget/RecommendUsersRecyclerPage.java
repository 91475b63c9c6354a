/*
 * Shows a horizontal strip of recommended users, and each card lets the viewer follow, unfollow or
 * open that user's profile. initView takes the server list, drops any entry whose userId matches
 * the signed-in user, hands the rest to the inner adapter and shows the list only when something
 * is left. The adapter keeps follow state on each bean: a follow tap rewrites followStatus and
 * redraws the list. An unfollow confirmed in the popup removes that card from the adapter's data
 * instead.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.RecommendListBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.ui.widget.popupwindow.UnFollowPopupWindow;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐用户控件
 */
public class RecommendUsersRecyclerPage extends LinearLayout {

    private Context mContext;

    private TextView follow_statue_view, tv_all_recommend;

    private View ll_root;

    private LinearLayoutManager manager;
    private RecyclerView mRecyclerview;
    private RecommendUsersAdapter adapter;
    /**
     * Backing list for the adapter. It is passed in when the adapter is built, and passed again
     * through setNewData after each refill, because initView clears and refills this same
     * instance.
     */
    private ArrayList<RecommendListBean.GuideDataBean> list = new ArrayList<>();

    public RecommendUsersRecyclerPage(Context context) {
        this(context, null);
    }



    public RecommendUsersRecyclerPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendUsersRecyclerPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.fragment_recycler_recommend_users, this);
        tv_all_recommend = (TextView) findViewById(R.id.tv_all_recommend);
        mRecyclerview = (RecyclerView) findViewById(R.id.recommend_recyclerView);
        follow_statue_view = (TextView) findViewById(R.id.follow_statue_view);

        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(manager);
        adapter = new RecommendUsersAdapter(list);
        mRecyclerview.setAdapter(adapter);

        // The list stays hidden until initView finds at least one user to show.
        setContentVisiable(View.GONE);
        setLinstener();
    }

    private void setLinstener() {
        tv_all_recommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //数据适配
    public RecommendUsersRecyclerPage initView(List<RecommendListBean.GuideDataBean> result) {
        // A null result leaves the current list and its visibility untouched. Only a non-null
        // list, even an empty one, resets the content.
        if (result != null) {
            list.clear();
            for (int i = 0; i < result.size(); i++) {
                // userId is turned into a string so it can be compared as text with the signed-in
                // user's id. If getMyUserId returns "42", an entry with userId 42 is skipped.
                if (!Utils.getMyUserId().equals(result.get(i).userId + "")) {
                    list.add(result.get(i));
                }
            }
            adapter.setNewData(list);
            // If every entry was the viewer, for example a one-item result holding only their own
            // id, the strip is hidden again after being emptied.
            if (list.size() <= 0) {
                setContentVisiable(View.GONE);
                return this;
            }
            setContentVisiable(View.VISIBLE);
        }
        return this;
    }

    /**
     * Only the RecyclerView's visibility is set here; the page's other children keep theirs.
     */
    public void setContentVisiable(int state) {
        mRecyclerview.setVisibility(state);
    }

    /**
     * Binds one card per GuideDataBean from recommend_user_item and wires that card's follow
     * button and avatar taps.
     */
    public class RecommendUsersAdapter extends BaseRecyclerViewAdapter<RecommendListBean.GuideDataBean> {
        public Context context;

        public RecommendUsersAdapter(ArrayList<RecommendListBean.GuideDataBean> data) {
            super(R.layout.recommend_user_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RecommendListBean.GuideDataBean item) {
            helper.setImageUrl(R.id.img_thumb_live, item.avatar, 250.0F, 250.0F);
            helper.setText(R.id.tv_name, item.nickName);
            TextView tv_verify_intro = helper.getView(R.id.tv_verify_intro);
            //默认隐藏认证标志
            helper.setVisibility(R.id.recommend_verify_iv, View.GONE);
            // The badge was hidden just above so that a recycled card never keeps it from an
            // earlier item. Subtitle priority is recommendReason, then verifyIntro, then intro,
            // and the first non-empty one wins. The badge shows only when verifyIntro is the
            // chosen text and verifyType is 1, so an item with both a reason and verifyType 1
            // shows no badge.
            if (TextUtils.isEmpty(item.recommendReason) && TextUtils.isEmpty(item.verifyIntro) && TextUtils.isEmpty(item.intro)) {
                tv_verify_intro.setText("");
            } else {
                if (!TextUtils.isEmpty(item.recommendReason)) {
                    tv_verify_intro.setText(item.recommendReason);
                } else if (!TextUtils.isEmpty(item.verifyIntro)) {
                    if (item.verifyType == 1) {
                        //显示认证标志
                        helper.setVisibility(R.id.recommend_verify_iv, View.VISIBLE);
                    }
                    tv_verify_intro.setText(item.verifyIntro);
                } else if (!TextUtils.isEmpty(item.intro)) {
                    tv_verify_intro.setText(item.intro);
                }
            }

            final TextView follow_statue_view = helper.getView(R.id.follow_statue_view);
            String text = "";
            // followStatus 0 and 2 get the active follow style, and 1 and 3 get the muted followed
            // style. Any other value leaves the text empty and keeps whatever colors and
            // background the recycled view already had.
            switch (item.followStatus) {
                case 0:
                    text = TheLApp.getContext().getString(R.string.userinfo_activity_follow);
                    follow_statue_view.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
                    follow_statue_view.setBackgroundResource(R.drawable.follow_selector);
                    break;
                case 1:
                    text = TheLApp.getContext().getString(R.string.userinfo_activity_followed);
                    follow_statue_view.setBackgroundResource(R.drawable.follow_unselector);
                    follow_statue_view.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_unselector));
                    break;
                case 2:
                    text = TheLApp.getContext().getString(R.string.repowder);
                    follow_statue_view.setBackgroundResource(R.drawable.follow_selector);
                    follow_statue_view.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
                    break;
                case 3:
                    text = TheLApp.getContext().getString(R.string.interrelated);
                    follow_statue_view.setBackgroundResource(R.drawable.follow_unselector);
                    follow_statue_view.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_unselector));
                    break;
                default:
                    break;
            }
            follow_statue_view.setText(text);

            follow_statue_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // States 0 and 2 call followUser with "1", then move the bean to 1 or 3 and
                    // redraw every row. States 1 and 3 ask for confirmation in a popup first. Any
                    // other value does nothing.
                    switch (item.followStatus) {
                        case 0:
                            FollowStatusChangedImpl.followUser(item.userId + "", "1", item.nickName, item.avatar);
                            item.followStatus = 1;
                            notifyDataSetChanged();
                            break;
                        case 2:
                            FollowStatusChangedImpl.followUser(item.userId + "", "1", item.nickName, item.avatar);
                            item.followStatus = 3;
                            notifyDataSetChanged();
                            break;
                        case 1:
                        case 3:
                            UnFollowPopupWindow guestPopWindow = new UnFollowPopupWindow(mContext, item.nickName);
                            guestPopWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                                @Override
                                public void onUnFollow() {
                                    // The position is read when the user confirms, not at bind
                                    // time, so the row removed is the one shown even if items
                                    // shifted while the popup was open. The header count is
                                    // subtracted to index mData, while notifyItemRemoved takes the
                                    // raw adapter position. Unfollowing drops the card rather than
                                    // resetting its status.
                                    mData.remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                                    notifyItemRemoved(helper.getAdapterPosition());
                                    FollowStatusChangedImpl.followUser(item.userId + "", "0", item.nickName, item.avatar);
                                }
                            });
                            guestPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;
                    }
                }
            });

            helper.setOnClickListener(R.id.img_thumb_live, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens that user's profile by id through the Flutter
                    // router.
                    FlutterRouterConfig.Companion.gotoUserInfo(item.userId + "");
                }
            });

        }
    }
}
