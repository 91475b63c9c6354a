/*
 * Shows a row of up to five visitor avatars, a line of promotional text and a tappable area that
 * opens the VIP purchase screen. Every constructor inflates the layout, binds the views and styles
 * the text once. Callers then pass avatars through setImage. They should call setReportPage before
 * any tap so the click log carries a page id. A tap first records a log entry and then hands
 * navigation to the Flutter router.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.WhoSeenMeListBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;

import java.util.List;

public class VisitHistoryLayout extends LinearLayout {
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.image_rl)
    RelativeLayout image_rl;
    @BindView(R.id.user_avatar_1)
    ImageView user_avatar_1;
    @BindView(R.id.user_avatar_2)
    ImageView user_avatar_2;
    @BindView(R.id.user_avatar_3)
    ImageView user_avatar_3;
    @BindView(R.id.user_avatar_4)
    ImageView user_avatar_4;
    @BindView(R.id.user_avatar_5)
    ImageView user_avatar_5;

    private String pageId;
    private String page;

    public VisitHistoryLayout(Context context) {
        super(context);
        initView(context);
    }

    public VisitHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VisitHistoryLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing attachToRoot as true inflates the layout directly into this LinearLayout, so the
        // binding below must search this view's own hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_visit_history, this, true);
        // Binding must run before showContent, because showContent writes into content_tv.
        ButterKnife.bind(this, view);
        showContent();
    }

    /**
     * Fills avatar slots from right to left: item 0 goes to user_avatar_5, item 1 to
     * user_avatar_4, and so on. With three visitors, slots 5, 4 and 3 are shown and slots 2 and 1
     * are hidden. Items past the fifth are ignored, and a null or empty list hides the whole
     * widget.
     */
    public void setImage(List<WhoSeenMeListBean.MoreGirlsBean> data) {
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Visibility is restored on each call because an earlier empty list may have hidden the
        // widget.
        setVisibility(VISIBLE);
        image_rl.setVisibility(VISIBLE);
        user_avatar_5.setVisibility(VISIBLE);
        ImageLoaderManager.imageLoaderCircle(user_avatar_5, R.mipmap.bg_head_frame, data.get(0).avatar);
        if (data.size() >= 2) {
            user_avatar_4.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_4, R.mipmap.bg_head_frame, data.get(1).avatar);
        } else {
            user_avatar_4.setVisibility(GONE);
        }
        if (data.size() >= 3) {
            user_avatar_3.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_3, R.mipmap.bg_head_frame, data.get(2).avatar);
        } else {
            user_avatar_3.setVisibility(GONE);
        }
        if (data.size() >= 4) {
            user_avatar_2.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_2, R.mipmap.bg_head_frame, data.get(3).avatar);
        } else {
            user_avatar_2.setVisibility(GONE);
        }
        if (data.size() >= 5) {
            user_avatar_1.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_1, R.mipmap.bg_head_frame, data.get(4).avatar);
        } else {
            user_avatar_1.setVisibility(GONE);
        }
    }

    public void showContent() {
        try {
            String content = TheLApp.context.getString(R.string.rela_premium_privileges);
            SpannableString spannableString = new SpannableString(content);
            // Only the first occurrence of "50" is coloured, covering exactly two characters. If
            // the text has no "50", start is -1 and setSpan throws; the catch then leaves the text
            // unset instead of breaking inflation.
            int start = content.indexOf("50");
            int color = TheLApp.context.getResources().getColor(R.color.live_gift_rank_header_sp_color);
            spannableString.setSpan(new ForegroundColorSpan(color), start, start + 2, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            content_tv.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.rl_goto_recharge)
    void gotoBuyVip() {
        // pageId comes from setReportPage; if that was never called, the log entry carries a null
        // page_id.
        setReportLogs(pageId);
        FlutterRouterConfig.Companion.gotoVipConfig("");
    }


    public void setReportPage(String pageId, String page) {
        this.pageId = pageId;
        this.page = page;
    }

    /**
     * Builds one click event whose page and activity values are fixed; only page_id varies. The
     * entry is handed to the shared MatchLogUtils instance.
     */
    public void setReportLogs(String page_id) {
        LogInfoBean infoBean = new LogInfoBean();
        infoBean.page = "visit.who";
        infoBean.page_id = page_id;
        infoBean.activity = "visitclickvip";
        MatchLogUtils.getInstance().addLog(infoBean);
    }
}
