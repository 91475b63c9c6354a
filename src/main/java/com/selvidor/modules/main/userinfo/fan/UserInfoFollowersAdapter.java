/*
 * Binds each follower record to one list row, showing avatar, name, VIP badge, an optional AI role
 * tag, either a verification badge or intro text, and a follow button whose label and style follow
 * the bean's followStatus. Clicking the button sends a follow or unfollow request through
 * FollowStatusChangedImpl, then changes followStatus on the bean itself and calls
 * notifyDataSetChanged, so the next bind draws the new state. Unfollowing first needs confirmation
 * in a popup. The AI role list is passed in separately through setAiRoleData and is searched by
 * user id each time a row is bound.
 */
package com.selvidor.modules.main.userinfo.fan;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.AiRoleInfoBean;
import com.selvidor.bean.FollowerBean;
import com.selvidor.config.LiveConfigManager;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.ui.GradientRoundedTextView;
import com.selvidor.ui.VipTypeLayout;
import com.selvidor.ui.widget.popupwindow.UnFollowPopupWindow;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.UserUtils;

import java.util.List;

public class UserInfoFollowersAdapter extends BaseRecyclerViewAdapter<FollowerBean> {

    /**
     * Null until setAiRoleData is called; getAiName treats null as "no AI roles".
     */
    private List<AiRoleInfoBean> aiRoleInfoBeans;

    public UserInfoFollowersAdapter(List<FollowerBean> followerBeans) {
        super(R.layout.common_friend_list_item, followerBeans);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FollowerBean bean) {
        // getAiName returns "" when there is no match, so rows without a matching AI role, or
        // whose role name is empty, get the tag hidden.
        String aiName = getAiName(bean.userId);
        if (TextUtils.isEmpty(aiName)) {
            holder.getView(R.id.ai_chat_tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ai_chat_tv).setVisibility(View.VISIBLE);
            ((GradientRoundedTextView) holder.getView(R.id.ai_chat_tv)).setText(aiName);
        }
        VipTypeLayout vipLayout = (VipTypeLayout) holder.getView(R.id.new_vip_ll);
        boolean isVipHidden = LiveConfigManager.get(TheLApp.context).isSVipHidden();
        // The badge needs both a positive vipType and the live config not hiding it, so vipType 2
        // still stays hidden while isSVipHidden is true.
        if (bean.vipType > 0 && !isVipHidden) {
            vipLayout.setVisibility(View.VISIBLE);
            vipLayout.isSVipFaction(bean.vipType);
        } else {
            vipLayout.setVisibility(View.GONE);
        }
        // Stays "" when followStatus is outside 0..3, so the button then shows no text.
        String tmp = "";
        // Zero or negative means unverified: the intro is shown with line2 and no badge. Any
        // positive value shows verifyIntro instead, with the person icon for 1 and the enterprise
        // icon for every other positive value.
        if (bean.verifyType <= 0) {
            holder.setVisibility(R.id.line2, View.VISIBLE);
            holder.setVisibility(R.id.img_indentify, View.GONE);
            holder.setText(R.id.txt_desc, "" + bean.intro);
            holder.setText(R.id.txt_distance, bean.distance);
        } else {
            holder.setVisibility(R.id.line2, View.GONE);
            holder.setVisibility(R.id.img_indentify, View.VISIBLE);
            holder.setText(R.id.txt_desc, "" + bean.verifyIntro);
            holder.setText(R.id.txt_distance, bean.distance);

            if (bean.verifyType == 1) {
                holder.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_person);
            } else {
                holder.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_enterprise);
            }
        }
        holder.setImageUrl(R.id.img_thumb, bean.Avatar, 250f, 250f);
        holder.setText(R.id.txt_name, "" + bean.nickName);

        if (UserUtils.getMyUserId().equals(bean.userId)) {
            holder.setVisibility(R.id.ll_statue_view, View.GONE);
        } else {
            holder.setVisibility(R.id.ll_statue_view, View.VISIBLE);
        }

        // statue view
        TextView followTv = ((TextView) holder.getView(R.id.statue_view));
        // Each of the four known states sets both the background and the text colour. States 0 and
        // 2 use the selector style, 1 and 3 the unselector style.
        switch (bean.followStatus) {// 0：加关注；1：已关注；2：已被关注；3：互相关注
            case 0:
                tmp = TheLApp.getContext().getString(R.string.userinfo_activity_follow);
                followTv.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
                followTv.setBackgroundResource(R.drawable.follow_selector);
                break;
            case 1:
                tmp = TheLApp.getContext().getString(R.string.userinfo_activity_followed);
                followTv.setBackgroundResource(R.drawable.follow_unselector);
                followTv.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_unselector));
                break;
            case 2:
                tmp = TheLApp.getContext().getString(R.string.repowder);
                followTv.setBackgroundResource(R.drawable.follow_selector);
                followTv.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
                break;
            case 3:
                tmp = TheLApp.getContext().getString(R.string.interrelated);
                followTv.setBackgroundResource(R.drawable.follow_unselector);
                followTv.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_unselector));
                break;
            default:
        }

        followTv.setText(tmp);

        // The listener reads bean.followStatus at click time rather than at bind time, so a status
        // changed by an earlier click is respected.
        followTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (bean.followStatus) {// 0：加关注；1：已关注；2：已被关注；3：互相关注
                    case 0:
                        // The local status is changed right after the request call returns;
                        // nothing here waits for or checks a server result. Follow moves 0 to 1
                        // and 2 to 3.
                        FollowStatusChangedImpl.followUser("" + bean.userId, "1", bean.nickName, bean.Avatar);
                        bean.followStatus = 1;
                        notifyDataSetChanged();
                        break;
                    case 1:
                        // In the followed states the status does not change on click. It changes
                        // only if the user confirms in the popup's onUnFollow callback.
                        UnFollowPopupWindow popupWindow = new UnFollowPopupWindow(mContext, bean.nickName);
                        popupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {

                            @Override
                            public void onUnFollow() {
                                // Unfollow sends "0" and moves 1 back to 0. The same path below
                                // moves 3 back to 2.
                                FollowStatusChangedImpl.followUser("" + bean.userId, "0", bean.nickName, bean.Avatar);
                                bean.followStatus = 0;
                                notifyDataSetChanged();
                            }
                        });

                        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        break;
                    case 2:
                        FollowStatusChangedImpl.followUser("" + bean.userId, "1", bean.nickName, bean.Avatar);
                        bean.followStatus = 3;
                        notifyDataSetChanged();
                        break;
                    case 3:
                        UnFollowPopupWindow popupWindow1 = new UnFollowPopupWindow(mContext, bean.nickName);
                        popupWindow1.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {

                            @Override
                            public void onUnFollow() {
                                FollowStatusChangedImpl.followUser("" + bean.userId, "0", bean.nickName, bean.Avatar);
                                bean.followStatus = 2;
                                notifyDataSetChanged();
                            }
                        });

                        popupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Does not refresh the list itself; rows already bound keep their old tag until the next
     * notify or rebind.
     */
    public void setAiRoleData(List<AiRoleInfoBean> aiRoleInfoBeans) {
        this.aiRoleInfoBeans = aiRoleInfoBeans;
    }

    /**
     * Linear search where the first matching userId wins; with n roles each bind costs up to n
     * comparisons.
     */
    private String getAiName(int userId) {
        if (aiRoleInfoBeans == null) return "";
        for (int i = 0; i < aiRoleInfoBeans.size(); i++) {
            if (aiRoleInfoBeans.get(i).getUserId() == userId) {
                return aiRoleInfoBeans.get(i).getName();
            }
        }
        return "";
    }
}
