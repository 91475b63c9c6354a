/*
 * Inflates a guide layout into itself and shows or hides two prompts from flags stored through
 * ShareFileUtils under keys prefixed with the current user id. The moment prompt shows until the
 * "_is_release_moment" flag is true. The profile prompt shows while the
 * "_is_jump_update_userinfo_activity" flag is false and the stored "no_ratio" value is not "100".
 * init snapshots that ratio, and updateUI re-reads both flags and compares the current ratio with
 * the snapshot. When the ratio has changed, updateUI hides the profile prompt and stores its flag.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;

public class GuideLayout extends RelativeLayout {
    @BindView(R.id.guide_moment_rl)
    RelativeLayout guide_moment_rl;
    @BindView(R.id.guide_user_info_rl)
    RelativeLayout guide_user_info_rl;
    @BindView(R.id.user_info_ratio_tv)
    TextView user_info_ratio_tv;

    /**
     * Profile-completion ratio captured once in init and never refreshed, so updateUI always
     * compares against the value seen at construction.
     */
    private String oldUserRatio = "0";

    public GuideLayout(Context context) {
        super(context);
        init();
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true returns this layout itself, and binding must come next
        // because the bound fields stay null until it runs.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_guide, this, true);
        ButterKnife.bind(this, rootView);

        if (!ShareFileUtils.getBoolean(Utils.getMyUserId() + "_is_release_moment", false)) {
            guide_moment_rl.setVisibility(VISIBLE);
        } else {
            guide_moment_rl.setVisibility(GONE);
        }

        oldUserRatio = ShareFileUtils.getString("no_ratio", "0");
        //个人资料完成
        if (!ShareFileUtils.getBoolean(Utils.getMyUserId() + "_is_jump_update_userinfo_activity", false) && !oldUserRatio.equals("100")) {
            String leftProfile = TheLApp.context.getString(R.string.userinfo_activity_left_profile);
            //完成33%
            String finishProfile = TheLApp.context.getString(R.string.profile_completed) + oldUserRatio + "%";
            // Stacks the two strings on separate lines of one TextView.
            user_info_ratio_tv.setText(leftProfile + "\n" + finishProfile);
            guide_user_info_rl.setVisibility(VISIBLE);
        } else {
            guide_user_info_rl.setVisibility(GONE);
        }
    }

    public void updateUI() {
        // Only visibility is updated here; the ratio text set in init is not rewritten.
        if (!ShareFileUtils.getBoolean(Utils.getMyUserId() + "_is_jump_update_userinfo_activity", false) && !oldUserRatio.equals("100")) {
            guide_user_info_rl.setVisibility(VISIBLE);
        } else {
            guide_user_info_rl.setVisibility(GONE);
        }

        if (!ShareFileUtils.getBoolean(Utils.getMyUserId() + "_is_release_moment", false)) {
            guide_moment_rl.setVisibility(VISIBLE);
        } else {
            guide_moment_rl.setVisibility(GONE);
        }

        //如果当前是最新的百分比与之前的百分比不一样，说明用户改了资料，同样隐藏引导
        String ratio = ShareFileUtils.getString("no_ratio", "0");
        // With no ratio stored, the "0" default matches the one used in init, so this branch
        // does not hide the prompt or set the flag.
        if (!ratio.equals(oldUserRatio)) {
            guide_user_info_rl.setVisibility(GONE);
            // Storing the flag keeps the prompt hidden in later init and updateUI calls for this
            // user, even if the ratio later matches the snapshot again.
            ShareFileUtils.setBoolean(Utils.getMyUserId() + "_is_jump_update_userinfo_activity", true);
        }
    }
}
