/*
 * Binds followed hosts to the anchors list item and shows a live badge and viewer count while a
 * host is live. For a live host the status button opens the live room. Otherwise it flips isFollow
 * locally, sends the change without a dialog and refreshes the whole list. Tapping the row opens
 * the host's profile, and a long-press goes to an optional listener.
 */
package com.selvidor.modules.main.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.config.LiveConfigManager;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.ViewUtils;

import java.util.List;

public class HostFollowListAdapter extends BaseRecyclerViewAdapter<FriendsBean> {
    /**
     * Wired only into rows bound after it is set.
     */
    private OnItemLongClickListener mOnItemLongClickListener;

    public HostFollowListAdapter(List<FriendsBean> data) {
        super(R.layout.follow_anchors_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendsBean friendsBean) {
        // With SVIP display on, vipType 1 and 2 pick the yellow and blue badges and any other
        // value hides it. With it off, level 1 to 4 picks the matching icn_vip icon and any other
        // level hides it.
        if (!LiveConfigManager.get(TheLApp.context).isSVipHidden()) {
            helper.setVisibility(R.id.img_vip, View.VISIBLE);
            switch (friendsBean.vipType) {
                case 1:
                    helper.setImageResource(R.id.img_vip, R.mipmap.live_svip_yellow);
                    break;
                case 2:
                    helper.setImageResource(R.id.img_vip, R.mipmap.live_svip_blue);
                    break;
                default:
                    helper.setVisibility(R.id.img_vip, View.GONE);
                    break;
            }
        } else {
            if (friendsBean.level > 0) {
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
                        helper.setVisibility(R.id.img_vip, View.GONE);
                        break;
                }
            } else {
                helper.setVisibility(R.id.img_vip, View.GONE);
            }
        }

        //头像显示
        helper.setImageUrl(R.id.img_thumb, friendsBean.avatar, 250f, 250f);

        helper.setText(R.id.txt_name, friendsBean.nickName);
        final TextView statueView = helper.getView(R.id.statue_view);
        String statue = "";
        // A host counts as live only when liveInfo exists and live > 0. liveInfo.type "1" shows
        // the chat icon, any other type shows the live icon, and looker is shown as the viewer
        // count.
        if (friendsBean.liveInfo != null && friendsBean.liveInfo.live > 0) {
            helper.setVisibility(R.id.lin_live, View.VISIBLE);
            statue = TheLApp.getContext().getString(R.string.watch_live);
            statueView.setBackgroundResource(R.drawable.follow_selector);
            statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_selector));
            helper.setText(R.id.txt_desc, friendsBean.liveInfo.discription);

            helper.setText(R.id.txt_on_live_looker_num, "" + friendsBean.liveInfo.looker);
            helper.setVisibility(R.id.img_on_live, View.VISIBLE);
            if ("1".equals(friendsBean.liveInfo.type)) {
                helper.setImageResource(R.id.img_on_live, R.drawable.ic_chat_list_small);
            } else {
                helper.setImageResource(R.id.img_on_live, R.drawable.ic_live_list_small);
            }
        } else {

            // Non-live rows use the unselected style and show the followed label for isFollow 1
            // and the follow label for any other value.
            helper.setVisibility(R.id.lin_live, View.GONE);
            statueView.setBackgroundResource(R.drawable.follow_unselector);
            statueView.setTextColor(TheLApp.getContext().getResources().getColor(R.color.text_unselector));
            statue = (friendsBean.isFollow == 1) ? TheLApp.getContext().getString(R.string.userinfo_activity_followed) : TheLApp.getContext().getString(R.string.userinfo_activity_follow);
            helper.setVisibility(R.id.img_on_live, View.GONE);
            helper.setText(R.id.txt_desc, friendsBean.intro);
        }
        statueView.setText(statue);

        statueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ignores repeat taps on this button for 1000 ms.
                ViewUtils.preventViewMultipleClick(v, 1000);
                if (friendsBean.liveInfo != null && friendsBean.liveInfo.live > 0) {    //进入直播间
                    BusinessUtils.canIntoLiveRoom(TheLApp.getContext(), friendsBean.userId);
                } else {
                    //关注或取消关注
                    if (friendsBean == null || friendsBean.awaitStatus) {
                        return;
                    }
                    // newStatue is the requested state: isFollow 1 sends "0" to unfollow, and any
                    // other value sends "1" to follow.
                    String newStatue;
                    if (friendsBean.isFollow == 1) {
                        newStatue = "0";
                    } else {
                        newStatue = "1";
                    }

                    FollowStatusChangedImpl.followUserWithNoDialog("" + friendsBean.userId, newStatue, friendsBean.nickName, friendsBean.avatar);
                    // 1 - isFollow flips 1 to 0 and 0 to 1, which assumes isFollow holds only
                    // those values. Example: with isFollow 0, "1" is sent, isFollow becomes 1, and
                    // the full refresh relabels the button as followed.
                    friendsBean.isFollow = 1 - friendsBean.isFollow;
                    notifyDataSetChanged();
                }
            }
        });

        // The long-press handler is attached only when a listener exists at bind time; it returns
        // true to consume the event.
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

        // Tapping the rest of the row opens the profile page, with userId passed as a string.
        helper.convertView.setOnClickListener(new View.OnClickListener() {//个人详情页
            @Override
            public void onClick(View v) {
                FlutterRouterConfig.Companion.gotoUserInfo(friendsBean.userId + "");
            }
        });
    }


    /**
     * Receives the pressed view, its layout position and the bound bean.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, FriendsBean friendsBean);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }
}
