/*
 * Lists followed users in a recycler list. convert binds each FriendsBean into an avatar, name,
 * verification badge and text, distance, VIP level icon, role icon and a follow button styled by
 * followStatus. A follow-button tap is passed to the listener registered with
 * setOnItemClickListener, along with the row's current position and its bean. That listener has to
 * be set before rows are bound, because convert attaches the click handler only when a listener
 * exists.
 */
package com.selvidor.modules.main.me.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.ui.widget.DistanceHidingView;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class FollowingListAdapter extends BaseRecyclerViewAdapter<FriendsBean> {

    /**
     * Optional. While it is null, rows are bound with no click handler on the follow button.
     */
    private OnItemClickListener mOnItemClickListener;

    public FollowingListAdapter(List<FriendsBean> list) {
        super(R.layout.following_list_item, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendsBean friendsBean) {
        final DistanceHidingView distanceHidingView;
        distanceHidingView = (DistanceHidingView) helper.getConvertView().findViewById(R.id.distance_hiding_view);

        // verifyType of 0 or less means unverified, and the row shows intro. Type 1 shows the
        // personal badge, and any larger value shows the enterprise badge, both with verifyIntro.
        if (friendsBean.verifyType <= 0) {
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.GONE);
            helper.setText(R.id.txt_desc, "" + friendsBean.intro);
        } else {
            helper.setVisibility(R.id.line2, View.VISIBLE);
            helper.setVisibility(R.id.img_indentify, View.VISIBLE);
            helper.setText(R.id.txt_desc, "" + friendsBean.verifyIntro);
            if (friendsBean.verifyType == 1) {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_person);
            } else {
                helper.setImageResource(R.id.img_indentify, R.mipmap.icn_verify_enterprise);
            }

        }

        // The distance view receives the raw distance and the hiding flag. The txt_distance text
        // below is rewritten only for secret follows.
        distanceHidingView.setData(friendsBean.distance, friendsBean.distanceHiding);
        // For a secret follow the label goes into the distance text. With hiding > 0 it stands
        // alone, as " (label)". Otherwise it follows the distance, as "2km (label)". When secretly
        // is 0 or less, the text is not set here.
        if (friendsBean.hiding > 0) {
            // 隐身显示
            if (friendsBean.secretly > 0) {
                helper.setText(R.id.txt_distance, " (" + TheLApp.context.getString(R.string.vip_config_act_secretly_follow_title) + ")");
            }
        } else {
            //  非隐身显示
            if (friendsBean.secretly > 0) {
                helper.setText(R.id.txt_distance, friendsBean.distance + " (" + TheLApp.context.getString(R.string.vip_config_act_secretly_follow_title) + ")");
            }
        }

        // Levels 1 to 4 each pick a matching icon. A level above 4 makes the icon view visible
        // without changing its image.
        if (friendsBean.level <= 0) {
            helper.setVisibility(R.id.img_vip, View.GONE);
        } else {
            helper.setVisibility(R.id.img_vip, View.VISIBLE);
            switch (friendsBean.level) {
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
                default:
                    break;
            }
        }
        // roleName codes map to role icons. "0", "4" and any unlisted code fall back to the
        // unknown-role icon.
        if (friendsBean.roleName.equals("0")) {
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

        helper.setImageUrl(R.id.img_thumb, friendsBean.avatar, 250f, 250f);
        helper.setText(R.id.txt_name, friendsBean.nickName);
        if (mOnItemClickListener != null) {
            // The position is read at click time through getLayoutPosition, so it stays correct
            // after items above are inserted or removed.
            helper.setOnClickListener(R.id.txt_follow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = helper.getLayoutPosition();
                    mOnItemClickListener.setOnItemClickListener(v, pos, friendsBean);
                }
            });
        }
        // followStatus 1 shows the followed style. Any other value shows the follow-action style
        // with white text.
        if (friendsBean.followStatus == 1) {
            helper.setText(R.id.txt_follow, TheLApp.context.getString(R.string.userinfo_activity_followed));
            helper.setTextColor(R.id.txt_follow, ContextCompat.getColor(TheLApp.context, R.color.tab_normal));
            helper.setBackgroundRes(R.id.txt_follow, R.drawable.bg_unfollow_rectangle_buttom_blue);
        } else {
            helper.setText(R.id.txt_follow, TheLApp.context.getString(R.string.userinfo_activity_follow));
            helper.setTextColor(R.id.txt_follow, ContextCompat.getColor(TheLApp.context, R.color.white));
            helper.setBackgroundRes(R.id.txt_follow, R.drawable.bg_follow_rectangle_buttom_blue);
        }
    }

    /**
     * Callback run when a follow button is tapped. It receives the tapped view, the row's layout
     * position and its bean.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(View view, int position, FriendsBean friendsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
