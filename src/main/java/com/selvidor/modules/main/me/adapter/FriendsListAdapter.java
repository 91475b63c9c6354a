/*
 * Binds each FriendsBean row of a user list (secret, following, friend, fans, await_live or any
 * other type) to the common list item, and turns taps on its status button into follow, unfollow
 * or chat actions. convert fills the row from the bean and from the optional AI role list given to
 * setAiRoleData. It then attaches click handlers that close over the bean and its view holder.
 * Those handlers either change the bean's followStatus or remove the bean from mData, refresh the
 * adapter, and send the change through followUser. listType is fixed at construction and decides
 * both the button label and what a tap does.
 */
package com.selvidor.modules.main.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.AiRoleInfoBean;
import com.selvidor.config.LiveConfigManager;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.SocialLogUtils;
import com.selvidor.ui.GradientRoundedTextView;
import com.selvidor.ui.VipTypeLayout;
import com.selvidor.ui.widget.popupwindow.UnFollowPopupWindow;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.FireBaseUtils;
import com.selvidor.utils.UserUtils;

import java.util.List;

public class FriendsListAdapter extends BaseRecyclerViewAdapter<FriendsBean> {
    /**
     * Called both on long-press and when the fans remove icon is tapped; long-press is wired only
     * if this is non-null when a row is bound.
     */
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * 列表类型（secret / following / friend / fans / await_live）
     */
    private String listType;

    /**
     * pageid, from_page and from_page_id are only passed to traceSocialData; they stay null when
     * the three-argument constructor is used.
     */
    private String pageid;
    /**
     * Context for creating UnFollowPopupWindow; string and color lookups use the app-wide context
     * instead.
     */
    private Context mContext;
    private String from_page;
    private String from_page_id;
    /**
     * AI role entries matched by userId in getAiName; while this is null no row shows the AI tag.
     */
    private List<AiRoleInfoBean> aiRoleData;

    public FriendsListAdapter(List<FriendsBean> data, String listType, Context context) {
        super(R.layout.common_friend_list_item, data);
        this.listType = listType;
        this.mContext = context;
    }

    public FriendsListAdapter(List<FriendsBean> data, String listType, Context context, String mFromPage, String mFromPageId, String pageId) {
        super(R.layout.common_friend_list_item, data);
        this.listType = listType;
        this.mContext = context;
        this.from_page = mFromPage;
        this.from_page_id = mFromPageId;
        this.pageid = pageId;
    }

    /**
     * 设置AI角色数据
     *
     * @param aiRoleData
     */
    public void setAiRoleData(List<AiRoleInfoBean> aiRoleData) {
        // Only swaps the list reference without refreshing, so rows show the change only when they
        // are rebound, for example after notifyDataSetChanged.
        this.aiRoleData = aiRoleData;
    }

    /**
     * 根据用户是否是ai获取昵称，不是直接返回空字符串
     */
    private String getAiName(int userId) {
        // Linear scan that returns the name of the first entry whose userId matches; with no list
        // or no match it returns the empty string, which convert treats as "not an AI". A matched
        // entry with a null name is also treated as empty by TextUtils.isEmpty.
        if (aiRoleData == null) {
            return "";
        }
        for (int i = 0; i < aiRoleData.size(); i++) {
            if (aiRoleData.get(i).getUserId() == userId) {
                return aiRoleData.get(i).getName();
            }
        }
        return "";
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendsBean friendsBean) {
        // On the current user's own row the status button area is hidden. userId must be non-null
        // because equals is called on it.
        if (friendsBean.userId.equals(UserUtils.getMyUserId())) {
            helper.setVisibility(R.id.ll_statue_view, View.GONE);
        } else {
            helper.setVisibility(R.id.ll_statue_view, View.VISIBLE);
        }
        // 认证信息显示
        if (friendsBean.verifyType > 0) {// 有认证信息，优先显示认证信息
            // Verified users show verifyIntro with an identity badge and never show distance;
            // verifyType 1 picks the personal badge and any other positive value picks the
            // enterprise one. The "" + concatenation makes a null intro display as "null".
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.VISIBLE);
            helper.setText(R.id.txt_desc, "" + friendsBean.verifyIntro);
            helper.getView(R.id.distance_hiding_view).setVisibility(View.GONE);
            helper.getView(R.id.txt_distance).setVisibility(View.GONE);
            if (friendsBean.verifyType == 1) {// 1-个人心型认证
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_person);
            } else {// 2企业心型认证
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_enterprise);
            }
        } else {// 无认证信息
            // Unverified users show intro. distanceHiding == 1 swaps the distance text for the
            // hiding placeholder, and any other value shows the distance.
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.GONE);
            helper.setText(R.id.txt_desc, "" + friendsBean.intro);
            helper.getView(R.id.distance_hiding_view).setVisibility(friendsBean.distanceHiding == 1 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.txt_distance).setVisibility(friendsBean.distanceHiding == 1 ? View.GONE : View.VISIBLE);
        }
        // userId must parse as a decimal int, or parseInt throws and the row fails to bind. A
        // non-empty AI name shows the gradient tag with that name.
        String aiName = getAiName(Integer.parseInt(friendsBean.userId));
        if (TextUtils.isEmpty(aiName)) {
            helper.getView(R.id.ai_chat_tv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ai_chat_tv).setVisibility(View.VISIBLE);
            ((GradientRoundedTextView) helper.getView(R.id.ai_chat_tv)).setText(aiName);
        }

        // hiding > 0 blanks the distance text on its own terms; distanceHiding only decides which
        // of the two views is visible.
        if (friendsBean.hiding > 0) {
            helper.setText(R.id.txt_distance, "");
        } else {
            helper.setText(R.id.txt_distance, friendsBean.distance);
        }

        // When SVIP display is switched off globally, only img_vip is hidden; otherwise the
        // new_vip_ll badge shows for any positive vipType and is styled from it.
        if (LiveConfigManager.get(TheLApp.context).isSVipHidden()) {
            helper.setVisibility(R.id.img_vip, View.GONE);
        } else {
            boolean sVipHidden = LiveConfigManager.get(TheLApp.context).isSVipHidden();
            if (friendsBean.vipType > 0 && !sVipHidden) {
                helper.setVisibility(R.id.new_vip_ll, View.VISIBLE);
                ((VipTypeLayout) helper.getView(R.id.new_vip_ll)).isSVipFaction(friendsBean.vipType);
            } else {
                helper.setVisibility(R.id.new_vip_ll, View.GONE);
            }
        }

        //角色标签显示
        if (friendsBean.roleName.equals("0")) {
            // Role codes map to icons: "1" t, "2" p, "3" h, "5" bi, "6" s. "0", "4" and any other
            // value fall back to the unknown icon, and roleName must be non-null.
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
        } else if (friendsBean.roleName.equals("1")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_t);
        } else if (friendsBean.roleName.equals("2")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_p);
        } else if (friendsBean.roleName.equals("3")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_h);
        } else if (friendsBean.roleName.equals("5")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_bi);
        } else if (friendsBean.roleName.equals("6")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_s);
        } else {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
        }
        //头像显示
        helper.setImageUrl(R.id.img_thumb, friendsBean.avatar, 250f, 250f);
        helper.setText(R.id.txt_name, friendsBean.nickName);
        // statue collects the button label, while each branch below also sets the button's
        // background and text color; "secret" sets only the text.
        final TextView statueView = helper.getView(R.id.statue_view);
        final ImageView imageRemove = helper.getView(R.id.image_remove);
        String statue = "";
        // listType must be non-null, since every branch calls equals on it.
        if (listType.equals("secret")) {
            statue = TheLApp.getContext().getString(R.string.secretly_followed);
        } else if (listType.equals("following")) {
            // In the following list, followStatus 3 shows the interrelated label and any other
            // value shows the followed label.
            statue = friendsBean.followStatus == 3 ? TheLApp.getContext().getString(R.string.interrelated) : TheLApp.getContext().getString(R.string.userinfo_activity_followed);
            statueView.setBackgroundResource(R.drawable.follow_unselector);
            statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.follow_text_color_grey));
        } else if (listType.equals("friend")) {
            statue = TheLApp.getContext().getString(R.string.userinfo_activity_left_chat);
            statueView.setBackgroundResource(R.drawable.follow_selector);
            statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
        } else if (listType.equals("fans")) {
            // Only the fans list shows the remove icon. A fan with status 3 gets the interrelated
            // label in the unselected style; any other status gets the repowder label in the
            // selectable style.
            imageRemove.setVisibility(View.VISIBLE);
            if (friendsBean.followStatus == 3) {
                statue = TheLApp.getContext().getString(R.string.interrelated);
                statueView.setBackgroundResource(R.drawable.follow_unselector);
                statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.follow_text_color_grey));
            } else {
                statue = TheLApp.getContext().getString(R.string.repowder);
                statueView.setBackgroundResource(R.drawable.follow_selector);
                statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
            }
        } else {
            // Other list types label by followStatus: 0 follow, 1 followed, 2 repowder, 3
            // interrelated. Any other value leaves the label empty and sets no style.
            switch (friendsBean.followStatus) {
                case 0:
                    statue = TheLApp.getContext().getString(R.string.userinfo_activity_follow);
                    statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
                    statueView.setBackgroundResource(R.drawable.follow_selector);
                    break;
                case 1:
                    statue = TheLApp.getContext().getString(R.string.userinfo_activity_followed);
                    statueView.setBackgroundResource(R.drawable.follow_unselector);
                    statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_unselector));
                    break;
                case 2:
                    statue = TheLApp.getContext().getString(R.string.repowder);
                    statueView.setBackgroundResource(R.drawable.follow_selector);
                    statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
                    break;
                case 3:
                    statue = TheLApp.getContext().getString(R.string.interrelated);
                    statueView.setBackgroundResource(R.drawable.follow_unselector);
                    statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.follow_text_color_grey));
                    break;
            }
        }
        statueView.setText(statue);

        // The remove icon reuses the long-click listener and passes the layout position. That
        // listener must be set for lists that show the icon, because it is called here without a
        // null check.
        imageRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int position = helper.getLayoutPosition();
                mOnItemLongClickListener.onItemLongClick(v, position, friendsBean);


            }
        });
        statueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Following and secret lists ask for confirmation first. On confirm, the bean is
                // removed from mData at adapter position minus header count (position 3 with one
                // header is index 2), the removal is animated, the unfollow is sent and the event
                // is logged. Any exception in these steps is printed and swallowed.
                if (listType.equals("following")
                || listType.equals("secret")) {
                    UnFollowPopupWindow unFollowPopupWindow = new UnFollowPopupWindow(mContext, friendsBean.nickName);
                    unFollowPopupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                        @Override
                        public void onUnFollow() {
                            try {
                                mData.remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                                notifyItemRemoved(helper.getAdapterPosition());
                                followUser(friendsBean, "0");

                                SocialLogUtils.getInstance().traceSocialData("my.follow", pageid, "unfollow", from_page, from_page_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    unFollowPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else if (listType.equals("friend")) {
                    // In the friend list the button opens the chat page with this user's id, name
                    // and avatar, then logs a message click.
                    FlutterRouterConfig.Companion.gotoChatPage(friendsBean.userId,
                            friendsBean.nickName,
                            friendsBean.avatar);

                    SocialLogUtils.getInstance().traceSocialData("my.friend", pageid, "click_message", from_page, from_page_id);
                } else if (listType.equals("fans")) {
                    // Fans list: after confirmation, unfollowing a status-3 fan drops the status
                    // to 2, so the row flips back to the repowder label. The unfollow event is
                    // logged when the popup opens, before the user confirms.
                    if (friendsBean.followStatus == 3) {
                        UnFollowPopupWindow unFollowPopupWindow = new UnFollowPopupWindow(mContext, friendsBean.nickName);
                        unFollowPopupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                            @Override
                            public void onUnFollow() {
                                friendsBean.followStatus = 2;
                                notifyItemChanged(helper.getAdapterPosition());
                                followUser(friendsBean, "0");
                            }
                        });
                        SocialLogUtils.getInstance().traceSocialData("my.fans", pageid, "unfollow", from_page, from_page_id);
                        unFollowPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        // Following back switches the row to status 3 at once only when isPrivate
                        // is 0. A private account keeps its status, although the follow request is
                        // still sent.
                        if (friendsBean.isPrivate == 0) {
                            friendsBean.followStatus = 3;
                            notifyItemChanged(helper.getAdapterPosition());
                        }
                        followUser(friendsBean, "1");
                        FireBaseUtils.uploadGoogle("attention", TheLApp.context);
                        SocialLogUtils.getInstance().traceSocialData("my.fans", pageid, "follow", from_page, from_page_id);
                    }
                } else if (listType.equals("await_live")) {
                    // The await_live list toggles in place. Following moves 0 to 1 and 2 to 3
                    // without confirmation, and a confirmed unfollow moves 1 to 0 and 3 to 2. The
                    // full refresh rebinds every row so the new label appears.
                    switch (friendsBean.followStatus) {
                        case 0:
                            followUser(friendsBean, "1");
                            FireBaseUtils.uploadGoogle("attention", TheLApp.context);
                            friendsBean.followStatus = 1;
                            FriendsListAdapter.this.notifyDataSetChanged();
                            break;
                        case 1:
                            UnFollowPopupWindow unFollowPopupWindow = new UnFollowPopupWindow(mContext, friendsBean.nickName);
                            unFollowPopupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                                @Override
                                public void onUnFollow() {
                                    followUser(friendsBean, "0");
                                    friendsBean.followStatus = 0;
                                    FriendsListAdapter.this.notifyDataSetChanged();
                                }
                            });
                            unFollowPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;
                        case 2:
                            followUser(friendsBean, "1");
                            FireBaseUtils.uploadGoogle("attention", TheLApp.context);
                            friendsBean.followStatus = 3;
                            FriendsListAdapter.this.notifyDataSetChanged();
                            break;
                        case 3: {
                            UnFollowPopupWindow popupWindow = new UnFollowPopupWindow(mContext, friendsBean.nickName);
                            popupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                                @Override
                                public void onUnFollow() {
                                    followUser(friendsBean, "0");
                                    friendsBean.followStatus = 2;
                                    FriendsListAdapter.this.notifyDataSetChanged();
                                }
                            });
                            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;
                        }
                    }
                } else {
                    // Any other list type drops the row once the follow state changes. A follow
                    // (status 0 or 2) removes it at once, and an unfollow (1 or 3) removes it
                    // after confirmation. Only the follow cases log to SocialLogUtils.
                    switch (friendsBean.followStatus) {
                        case 0:
                            FriendsListAdapter.this.mData.remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                            FriendsListAdapter.this.notifyItemRemoved(helper.getAdapterPosition());
                            followUser(friendsBean, "1");
                            FireBaseUtils.uploadGoogle("attention", TheLApp.context);
                            SocialLogUtils.getInstance().traceSocialData("my.follow", pageid, "follow", from_page, from_page_id);
                            break;
                        case 1:
                            UnFollowPopupWindow unFollowPopupWindow = new UnFollowPopupWindow(mContext, friendsBean.nickName);
                            unFollowPopupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                                @Override
                                public void onUnFollow() {
                                    FriendsListAdapter.this.mData.remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                                    FriendsListAdapter.this.notifyItemRemoved(helper.getAdapterPosition());
                                    followUser(friendsBean, "0");
                                }
                            });
                            unFollowPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;
                        case 2:
                            FriendsListAdapter.this.mData.remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                            FriendsListAdapter.this.notifyItemRemoved(helper.getAdapterPosition());
                            followUser(friendsBean, "1");
                            FireBaseUtils.uploadGoogle("attention", TheLApp.context);
                            SocialLogUtils.getInstance().traceSocialData("my.follow", pageid, "follow", from_page, from_page_id);
                            break;
                        case 3:
                            UnFollowPopupWindow popupWindow = new UnFollowPopupWindow(mContext, friendsBean.nickName);
                            popupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                                @Override
                                public void onUnFollow() {
                                    FriendsListAdapter.this.mData.remove(helper.getAdapterPosition() - getHeaderLayoutCount());
                                    FriendsListAdapter.this.notifyItemRemoved(helper.getAdapterPosition());
                                    followUser(friendsBean, "0");
                                }
                            });
                            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;

                    }
                }
            }
        });

        // The long-press handler is attached only if a listener was set before this row was bound;
        // it returns true to consume the event.
        if (mOnItemLongClickListener != null) {
            helper.setOnLongClickListener(R.id.item, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    final int position = helper.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(v, position, friendsBean);
                    return true;
                }
            });
        }
    }

    /**
     * requestBody "1" means follow and "0" means unfollow. Secret lists convert it to an Integer
     * for secretFollow, while other lists pass the string along with the user's name and avatar.
     * Failures are printed and not rethrown, so the row has already been updated either way.
     */
    private void followUser(FriendsBean friendsBean, String requestBody) {
        try {
            if (listType.equals("secret")) {
                FollowStatusChangedImpl.secretFollow(friendsBean, Integer.valueOf(requestBody));
            } else {
                FollowStatusChangedImpl.followUser(friendsBean.userId, requestBody, friendsBean.nickName, friendsBean.avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the tapped view, its layout position and the bound bean, whether the call came from
     * a long-press or from the remove icon.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, FriendsBean friendsBean);
    }

    /**
     * Must be called before rows are bound for long-press to be wired; rows bound earlier pick it
     * up only when they are rebound.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }
}
