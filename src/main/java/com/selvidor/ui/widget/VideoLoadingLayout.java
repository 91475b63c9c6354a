/*
 * Inflates a loading layout into itself and starts hidden. While attached to a window, it spins an
 * image once per second; on detach it hides itself again and cancels the spin.
 */
package com.selvidor.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvidor.R;

/**
 * 短视频背景的加载
 */
public class VideoLoadingLayout extends RelativeLayout {
    private ObjectAnimator icon_anim;
    private ImageView btn_bg;

    public VideoLoadingLayout(Context context) {
        super(context);
        init();
    }

    public VideoLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.layout_video_loading, this, true);
        btn_bg = (ImageView) view.findViewById(R.id.btn_bg);

        // Starts GONE, so a caller has to make it visible for the spinner to show.
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimator();
    }

    private void startAnimator() {
        if (btn_bg != null) {
            // A new animator is built on each attach: rotation from 0 to 359 degrees, repeating
            // indefinitely, 1000 ms per turn, with linear timing for an even speed.
            icon_anim = ObjectAnimator.ofFloat(btn_bg, "rotation", 0.0f, 359.0f);
            icon_anim.setRepeatCount(ValueAnimator.INFINITE);
            icon_anim.setDuration(1000);
            icon_anim.setInterpolator(new LinearInterpolator());
            icon_anim.start();
        }
    }

    private void stopAnimator() {
        // Hides the view as well as cancelling. Clearing the reference makes the next attach build
        // a fresh animator.
        setVisibility(GONE);
        if (icon_anim != null) {
            icon_anim.cancel();
            icon_anim = null;
        }
    }
}
