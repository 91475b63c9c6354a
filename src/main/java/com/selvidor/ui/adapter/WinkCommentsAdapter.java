/*
 * Binds CommentWinkUserBean rows into the search_friend_listitem layout through
 * BaseRecyclerViewAdapter's convert callback. Each convert sets the verification text and badge,
 * distance, VIP and role icons, avatar, name and a follow button. The follow button is hidden on
 * the row whose userId matches the id stored under "id" through ShareFileUtils; on other rows
 * setFollowStatus styles it from followStatus. Tapping it either follows at once or, when isFollow
 * is 1, asks for confirmation in UnFollowPopupWindow first; both paths call
 * FollowStatusChangedImpl.followUser and update bean.isFollow. getLoginTimeShow builds a distance,
 * age and relationship summary from the same bean.
 */
package com.selvidor.ui.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.CommentWinkUserBean;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.ui.widget.FollowView;
import com.selvidor.ui.widget.popupwindow.UnFollowPopupWindow;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WinkCommentsAdapter extends BaseRecyclerViewAdapter<CommentWinkUserBean> {
    final BaseRecyclerViewAdapter.OnItemChildClickListener mChildListener = new BaseRecyclerViewAdapter.OnItemChildClickListener();
    /**
     * Points at the follow button of the row being bound. Each convert reassigns it and
     * setFollowStatus styles whatever it points to, so setFollowStatus must run after that
     * assignment within the same convert.
     */
    private FollowView txt_follow;

    public WinkCommentsAdapter(List<CommentWinkUserBean> datas) {
        super(R.layout.search_friend_listitem, datas);
    }

    public class WinkViewHolder extends BaseViewHolder {

        protected WinkViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentWinkUserBean bean) {

        // Unlike TopicFollowersListAdapter, both branches keep line2 visible. A zero or negative
        // verifyType shows the intro with no badge. A positive one shows verifyIntro with the
        // personal badge for 1 and the enterprise badge for any other value.
        if (bean.verifyType <= 0) {
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.GONE);
            helper.setText(R.id.txt_desc, "" + bean.intro);
        } else {
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.VISIBLE);
            helper.setText(R.id.txt_desc, "" + bean.verifyIntro);
            if (bean.verifyType == 1) {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_person);
            } else {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_enterprise);
            }
        }
        // A zero hiding shows the distance, as in getLoginTimeShow. The else branch clears the
        // text so a recycled row drops the old value.
        if (bean.hiding == 0) {
            helper.setText(R.id.txt_distance, bean.distance);
        } else {
            helper.setText(R.id.txt_distance, "");
        }

        // A positive level shows the VIP badge, but only levels 1 to 4 choose an icon in the
        // switch. Level 0 or below hides the badge.
        if (bean.level > 0) {
            helper.setVisibility(R.id.img_vip, View.VISIBLE);

            switch (bean.level) {
                case 1:
                    helper.setImageResource(R.id.img_vip, R.mipmap.icn_vip_1);
                    break;
                case 2:
                    helper.setImageResource(R.id.img_vip, R.mipmap.icn_vip_2);
                    break;
                case 3:
                    helper.setImageResource(R.id.img_vip, R.mipmap.icn_vip_3);
                    break;
                case 4:
                    helper.setImageResource(R.id.img_vip, R.mipmap.icn_vip_4);
                    break;
            }
        } else {
            helper.setVisibility(R.id.img_vip, View.GONE);

        }

        // Same role mapping as TopicFollowersListAdapter: "0", "4" and any unlisted code show the
        // unknown icon.
        if (bean.roleName.equals("0")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
        } else if (bean.roleName.equals("1")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_t);
        } else if (bean.roleName.equals("2")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_p);
        } else if (bean.roleName.equals("3")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_h);
        } else if (bean.roleName.equals("5")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_bi);
        } else if (bean.roleName.equals("6")) {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_s);
        } else {
            helper.setImageResource(R.id.img_role, R.mipmap.icn_role_unknow);
        }
        helper.setImageUrl(R.id.img_thumb, bean.avatar, 250.0F, 250.0F);
        helper.setText(R.id.txt_name, bean.nickName);
        txt_follow = (FollowView) helper.getView(R.id.txt_follow);
        // The numeric userId is joined with "" so it can be compared as a string with the stored
        // id. A match hides the button on that row.
        if (!ShareFileUtils.getString("id", "").equals("" + bean.userId)) {
            txt_follow.setVisibility(View.VISIBLE);
            setFollowStatus(bean.followStatus);
        } else {
            txt_follow.setVisibility(View.GONE);
        }

        txt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice reads isFollow, while the label comes from followStatus. When
                // isFollow is 1, the popup opens at the bottom, and only on confirm does it send
                // "0" and clear isFollow. Otherwise it sends "1" and sets isFollow to 1 at once.
                // This listener does not restyle the button.
                if (bean.isFollow == 1) {
                    UnFollowPopupWindow popupWindow = new UnFollowPopupWindow(mContext, bean.nickName);
                    popupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                        @Override
                        public void onUnFollow() {
                            FollowStatusChangedImpl.followUser("" + bean.userId, "0", bean.nickName, bean.avatar);
                            bean.isFollow = 0;
                        }
                    });
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    FollowStatusChangedImpl.followUser("" + bean.userId, "1", bean.nickName, bean.avatar);
                    bean.isFollow = 1;
                }


            }
        });
    }

    /**
     * Unlike TopicFollowersListAdapter's version, distance is added only when it is non-empty and
     * hiding is 0, whatever the level. Example: an empty distance with age 30 gives "30", then the
     * age unit, then ", " and a relationship label.
     */
    public String getLoginTimeShow(CommentWinkUserBean commentWinkUserBean) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(commentWinkUserBean.distance) && commentWinkUserBean.hiding == 0) {
            stringBuilder.append(commentWinkUserBean.distance);
            stringBuilder.append(", ");
        }

        stringBuilder.append(commentWinkUserBean.age);

        stringBuilder.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit));
        String[] array = TheLApp.context.getResources().getStringArray(R.array.userinfo_relationship);
        List<String> result = new ArrayList<String>(Arrays.asList(array));
        stringBuilder.append(", ");

        // An affection outside the relationship array's range is caught, and the first label is
        // used instead.
        try {
            stringBuilder.append(result.get(commentWinkUserBean.affection));
        } catch (Exception e) {
            stringBuilder.append(result.get(0));
        }
        return stringBuilder.toString();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Maps followStatus to the button. Status 0 gets the userinfo_activity_follow text and 2 the
     * repowder text, both white on selector_follow. Status 3 gets interrelated and every other
     * value userinfo_activity_followed, both in tab_normal on follow_unselector.
     */
    private void setFollowStatus(int followStatus) {
        if (followStatus == 2) {
            txt_follow.setText(TheLApp.getContext().getString(R.string.repowder));
            txt_follow.setBackgroundResource(R.drawable.selector_follow);
            txt_follow.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.white));
        } else if (followStatus == 0) {
            txt_follow.setText(TheLApp.getContext().getString(R.string.userinfo_activity_follow));
            txt_follow.setBackgroundResource(R.drawable.selector_follow);
            txt_follow.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.white));
        } else if (followStatus == 3) {
            txt_follow.setText(TheLApp.getContext().getString(R.string.interrelated));
            txt_follow.setBackgroundResource(R.drawable.follow_unselector);
            txt_follow.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.tab_normal));
        } else {
            txt_follow.setText(TheLApp.getContext().getString(R.string.userinfo_activity_followed));
            txt_follow.setBackgroundResource(R.drawable.follow_unselector);
            txt_follow.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.tab_normal));
        }
    }

}
