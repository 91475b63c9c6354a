/*
 * Shows a match tip in a chat, with an icon and text chosen by a follow status, plus close and
 * follow buttons. setData must run first because both click handlers use the stored user id, name
 * and avatar. Either button hides the layout and saves a true flag under a key built from the user
 * id.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.utils.ShareFileUtils;

public class ChatMatchTipsLayout extends RelativeLayout {

    @BindView(R.id.icon_iv)
    ImageView icon_iv;

    @BindView(R.id.close_iv)
    ImageView close_iv;

    @BindView(R.id.txt_follow)
    TextView txt_follow;

    @BindView(R.id.content_tv)
    TextView content_tv;

    private String userId;
    private String name;
    private String avatar;


    public ChatMatchTipsLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatMatchTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatMatchTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_chat_match, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Status 0 and status 2 each pick their own icon and message. Any other value only sets the
     * unfollow icon and leaves the text view as it was.
     */
    public void setData(final String userId, final String name, final String avatar, int followStatus) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        switch (followStatus) {
            case 0:
                icon_iv.setImageResource(R.mipmap.icn_match_un_follow);
                content_tv.setText(TheLApp.context.getResources().getString(R.string.prefect_match_un_follow_tips));
                break;
            case 2:
                icon_iv.setImageResource(R.mipmap.icn_match_other_followed);
                content_tv.setText(TheLApp.context.getResources().getString(R.string.prefect_match_other_follow_tips));
                break;
            default:
                icon_iv.setImageResource(R.mipmap.icn_match_un_follow);
                break;
        }
    }

    @OnClick(R.id.close_iv)
    void onClose() {
        setVisibility(GONE);
        // The key is the fixed prefix plus userId. If setData was never called, string
        // concatenation gives the prefix followed by "null".
        ShareFileUtils.setBoolean("chat_match_follow_tips" + userId, true);
    }

    @OnClick(R.id.txt_follow)
    void onFollow() {
        // Sends the follow request with the stored user data before recording the flag and hiding
        // the layout.
        FollowStatusChangedImpl.followUser(userId, "1", name, avatar);
        ShareFileUtils.setBoolean("chat_match_follow_tips" + userId, true);
        setVisibility(GONE);
    }
}
