/*
 * Shows a bottom-anchored live-stream options dialog with a text-size entry and a second entry
 * that acts either as a beauty toggle or as a meetion (连麦) control, depending on the tag set by
 * the caller. Callers configure it through setters before it is shown, because init reads tag and
 * meetionStatus once and setListener reads the listeners once. The meetion status setter can be
 * called at any time: it stores the status and updates the views only once they exist. Tapping the
 * rl_live_more area dismisses the dialog.
 */
package com.selvidor.ui.popupwindow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDialogFragment;
import com.selvidor.ui.widget.GuideView;

import video.com.relavideolibrary.Utils.DensityUtils;

public class BeautyAndTextDialogView extends BaseDialogFragment {
    private static final String TAG = "BeautyAndTextPopupWindow";
    /**
     * Values compared against tag; only TYPE_VIDEO changes behaviour here, and any other value,
     * including the unset 0, gives the meetion layout.
     */
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MULTI_VOICE = 4;
    public static final int MEETING = 1;//连麦中
    public static final int MEET_DEFAULT = 0;//默认
    public static final int MEET_INTERVAL = 2;//倒计时
    private Context mContext;
    private View.OnClickListener textSizeListener;
    private View.OnClickListener meetionListener;
    private View.OnClickListener beautyListener;
    private RelativeLayout rl_live_more;
    private int tag;
    private LinearLayout text_ll;
    private LinearLayout beauty_ll;
    private ImageView img_beauty;
    private TextView txt_set_beauty;
    private GuideView mGuideView;
    /**
     * Kept so a status set before the view exists is applied later by init.
     */
    private int meetionStatus = MEET_DEFAULT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_beauty_text_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, so the view-touching setters work only after this point.
        init(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, so setters called after this point have no effect on the
        // already bound views.
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog a full-width strip pinned to the bottom, 260dp tall, converted to
        // pixels for the current screen density.
        Window mWindow = getDialog().getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = (int) DensityUtils.dp2px(260);//高度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
            mWindow.setAttributes(lp);
        }
    }

    private void init(View view) {
        text_ll = (LinearLayout) view.findViewById(R.id.ll_set_text);
        beauty_ll = (LinearLayout) view.findViewById(R.id.ll_set_beauty);
        img_beauty = (ImageView) view.findViewById(R.id.img_beauty);
        rl_live_more = (RelativeLayout) view.findViewById(R.id.rl_live_more);
        txt_set_beauty = (TextView) view.findViewById(R.id.txt_set_beauty);
        mGuideView = (GuideView) view.findViewById(R.id.guide_view);
        // setTag must be called before the view is created, otherwise tag is still 0 and the
        // meetion branch runs.
        if (TYPE_VIDEO == tag) {
            img_beauty.setImageResource(R.mipmap.icon_box_beauty);
            txt_set_beauty.setText(TheLApp.context.getString(R.string.beautiful));
        } else {
            // Replays the stored status with an empty countdown, so MEET_INTERVAL shows the
            // meetioning text until a new count arrives.
            setMeetionStatus(meetionStatus, "");
        }
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Uses img_beauty directly, so it must be called only after onViewCreated.
     */
    public void setBeautyStyle(boolean isSelected) {
        if (isSelected) {
            img_beauty.setImageResource(R.mipmap.btn_beauty_press);
        } else {
            img_beauty.setImageResource(R.mipmap.btn_beauty_normal);
        }
    }

    /**
     * Anchors the guide bubble to the beauty/meetion icon; needs the view to be bound.
     */
    public void setMeetionTips(String firstEnable) {
        mGuideView.show(img_beauty, firstEnable);
    }

    public void setMeetionStatus(int status, String intervalCount) {
        meetionStatus = status;
        // Before init, only the stored status changes; the views catch up in init.
        if (img_beauty == null || txt_set_beauty == null) {
            return;
        }
        if (status == MEETING) {
            img_beauty.setImageResource(R.mipmap.icon_box_xiangyu);
            txt_set_beauty.setText(TheLApp.context.getString(R.string.meetioning));
        } else if (status == MEET_INTERVAL) {
            img_beauty.setImageResource(R.mipmap.icon_box_xiangyu_cd);
            // For MEET_INTERVAL, an empty or null count falls back to the meetioning label; for
            // example, "5" is shown as it stands.
            if (TextUtils.isEmpty(intervalCount)) {
                txt_set_beauty.setText(TheLApp.context.getString(R.string.meetioning));
            } else {
                txt_set_beauty.setText(intervalCount);
            }
        } else {
            img_beauty.setImageResource(R.mipmap.icon_box_xiangyu);
            txt_set_beauty.setText(TheLApp.context.getString(R.string.meet_start));
        }
    }

    private void setListener() {
        if (beautyListener != null) {
            beauty_ll.setOnClickListener(beautyListener);
        }
        // Both listeners target beauty_ll, so if both are set, the meetion listener replaces the
        // beauty one.
        if (meetionListener != null) {
            beauty_ll.setOnClickListener(meetionListener);
        }
        if (textSizeListener != null) {
            text_ll.setOnClickListener(textSizeListener);
        }
        // Tapping the outer area closes the dialog.
        rl_live_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 美颜
     */
    public void setBeautyListener(View.OnClickListener beautyListener) {
        this.beautyListener = beautyListener;
    }

    /**
     * 弹幕字体大小
     */
    public void setTextSizeListener(View.OnClickListener textSizeListener) {
        this.textSizeListener = textSizeListener;
    }

    /**
     * 连麦
     */
    public void setMeetionListener(View.OnClickListener meetionListener) {
        this.meetionListener = meetionListener;
    }
}
