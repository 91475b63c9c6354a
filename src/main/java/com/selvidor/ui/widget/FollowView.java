/*
 * A text button that shows and toggles the follow relation with one user. setFollowData() stores
 * the user fields and a status code from 0 to 3, and updateUI() maps that status to a label and a
 * selected state. A click follows at once for statuses 0 and 2. For the other statuses it asks for
 * confirmation in a popup before unfollowing. Each change updates the view first, then calls
 * FollowStatusChangedImpl.followUser with "1" to follow or "0" to unfollow.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.ui.widget.popupwindow.UnFollowPopupWindow;

/**
 * 关注view
 *
 */

public class FollowView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Codes: 0 not followed, 1 followed, 2 followed by them only, 3 mutual. Following adds 1 and
     * unfollowing subtracts 1, so each pair stays consistent.
     */
    private int followStatus;
    private String userId;
    private String nickName;
    private String avatar;

    public FollowView(Context context) {
        super(context);
        initView();
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOnClickListener(this);
    }


    public void setFollowData(String userId, String nickName, String avatar, int followStatus) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.followStatus = followStatus;
        updateUI();
    }

    private void updateUI() {
        String txt;
        // Making the view visible first lets a valid status bring it back after an earlier unknown
        // code hid it.
        setVisibility(VISIBLE);
        switch (followStatus) {
            case 0:// 未关注
                // The selected state is true for the two states that invite a follow, so selector
                // drawables can style the call-to-action differently from the followed states.
                setSelected(true);
                txt = TheLApp.getContext().getString(R.string.userinfo_activity_follow);
                break;
            case 1:// 已关注
                setSelected(false);
                txt = TheLApp.getContext().getString(R.string.userinfo_activity_followed);
                break;
            case 2:// 待回关
                setSelected(true);
                txt = TheLApp.getContext().getString(R.string.repowder);
                break;
            case 3:// 相互关注
                setSelected(false);
                txt = TheLApp.getContext().getString(R.string.interrelated);
                break;
            default:
                txt = "";
                // Valid statuses make the view visible again on the next update.
                setVisibility(GONE);
                break;
        }
        setText(txt);
    }

    @Override
    public void onClick(View view) {
        if (followStatus == 0 || followStatus == 2) {
            // 0 becomes 1 and 2 becomes 3. The UI changes before the request is made, so the label
            // flips right away.
            followStatus = followStatus + 1;
            updateUI();
            FollowStatusChangedImpl.followUser(userId, "1", nickName, avatar);
        } else {
            // This branch is reached for statuses 1 and 3. Unknown codes hide the view with GONE,
            // so they cannot be clicked.
            UnFollowPopupWindow mPopupWindow = new UnFollowPopupWindow(getContext(), nickName);
            mPopupWindow.setOnUnFollowListener(new UnFollowPopupWindow.OnUnFollowListener() {
                @Override
                public void onUnFollow() {
                    // Runs only after the user confirms in the popup: 1 goes back to 0 and 3 goes
                    // back to 2.
                    followStatus = followStatus - 1;
                    updateUI();
                    FollowStatusChangedImpl.followUser(userId, "0", nickName, avatar);
                }
            });
            mPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        }
    }
}
