/*
 * Shows a guide hint whose text is a string resource followed by one emoji. init inflates the
 * layout into this view and fills that text. show() makes the view visible and starts an endlessly
 * repeating bounce on it. After 5 seconds a posted task stops the bounce, hides the view and
 * stores a true flag in shared preferences. valueAnimator is the state shared by the start and
 * stop methods, and detaching from the window also stops it.
 */
package com.selvidor.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SizeUtils;

/**
 * 直播中送礼指引界面
 */

public class SendGiftMentionGuideLayout extends RelativeLayout {

    private static final String TAG = "SendGiftMentionGuideLayout";
    /**
     * Running animator, or null when stopped; this lets stopAnimator be called repeatedly without
     * harm.
     */
    private ValueAnimator valueAnimator;
    private AutoSplitTextView content_tv;

    public SendGiftMentionGuideLayout(Context context) {
        super(context);
        init(context);
    }

    public SendGiftMentionGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendGiftMentionGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_gift_send_guide, this, true);
        content_tv = (AutoSplitTextView) rootView.findViewById(R.id.content_tv);
        setEmojiToTextView();
    }


    private void startAnimator(final View view) {
        // Cancels any previous animator first, so two animators never move the same view at once.
        stopAnimator();
        // Keyframes 0, then startMargin converted from dp to pixels, then 0, spread over 1000 ms
        // with linear timing: half a second down, half a second back up.
        valueAnimator = ValueAnimator.ofInt(
                0,
                SizeUtils.dip2px(getContext(), startMargin),
                0
        );

        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());

        //无限循环
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Each cycle starts again at 0, and since the keyframes also end at 0 the restart shows no
        // jump.
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        //值更新时候调用
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                // setY sets the view's absolute Y position in its parent, so the bounce is
                // measured from the parent's top edge.
                view.setY(currentValue);
            }
        });

        //动画开始时启用硬件加速，结束时关闭
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (view != null) {
                    // A hardware layer keeps the repeated moves cheap while the animation runs.
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    // cancel() on a started animator also delivers onAnimationEnd, so stopAnimator
                    // releases the hardware layer here too.
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void stopAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * Bounce height in dp.
     */
    private final float startMargin = 10;

    public void show() {

        setVisibility(VISIBLE);
        startAnimator(this);

        // After 5000 ms the task stops the bounce and hides the view with INVISIBLE, which keeps
        // its layout space. It then records the "live_gift_gift_lian" flag as true through
        // ShareFileUtils.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnimator();
                setVisibility(INVISIBLE);
                ShareFileUtils.setBoolean("live_gift_gift_lian", true);
            }
        }, 5000);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, " onDetachedFromWindow ");
        // Stops the infinite animator so it does not keep driving a view that is off screen.
        stopAnimator();
    }

    private void setEmojiToTextView() {
        String emoji = getEmojiStringByUnicode(0x1f381);
        // 设置TextView内容
        content_tv.setText(TheLApp.context.getText(R.string.support_the_broadcaster) + emoji);
    }

    private String getEmojiStringByUnicode(int unicode) {
        // Code points above 0xFFFF, such as 0x1f381, come back from Character.toChars as a
        // surrogate pair, so the String holds two chars.
        return new String(Character.toChars(unicode));
    }
}
