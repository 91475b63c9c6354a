/*
 * Inflates a like icon and, on check(), plays a floating animation on a separate view supplied
 * through setLikeAnimImage. check() swaps the icon to the selected image, resets the target view's
 * transforms, then runs one AnimatorSet that raises, grows, tilts and fades the target over 1300
 * ms, showing it at start and hiding it at end. setChecked only changes the static icon and never
 * animates. Without an animation view, check() does nothing, not even the icon change.
 */
package com.selvidor.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvidor.R;

public class LikeButtonView extends FrameLayout {
    private static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private View likeAnimImage;
    private AnimatorSet animatorSet;
    private ImageView imgLike;
    private boolean isChecked;
    /**
     * Icon shown when not checked; the attribute constructors replace it with the first
     * LikeButtonView styleable resource.
     */
    private int defaultBgRes = R.mipmap.ic_moment_like;


    public LikeButtonView(Context context) {
        super(context);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiAttrs(context, attrs);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiAttrs(context, attrs);
        init();
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        intiAttrs(context, attrs);
        init();
    }

    private void intiAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LikeButtonView);
        defaultBgRes = typedArray.getResourceId(0, R.mipmap.ic_moment_like);
        typedArray.recycle();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_like_button, this, true);
        imgLike = findViewById(R.id.img_like);
        imgLike.setBackgroundResource(defaultBgRes);
    }

    public void setLikeAnimImage(View view) {
        this.likeAnimImage = view;
    }

    public void check() {
        // Cancelling fires onAnimationCancel, which resets the target, and then onAnimationEnd,
        // which hides it, before the new set shows it again.
        if (animatorSet != null) animatorSet.cancel();
        if (likeAnimImage != null) {
            imgLike.setBackgroundResource(R.mipmap.home_feed_btn_like_sel);
            likeAnimImage.animate().cancel();
            cancelAnim(likeAnimImage);
            animatorSet = new AnimatorSet();

            // A single value animates from the current property value, which cancelAnim has just
            // reset, so the view rises from 0 to -200.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(likeAnimImage, TRANSLATION_Y, new float[]{-200});
            translationY.setDuration(1300);
            translationY.setInterpolator(LINEAR_INTERPOLATOR);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(likeAnimImage, SCALE_X, new float[]{1, 3.0f});
            scaleX.setDuration(1300);
            scaleX.setInterpolator(LINEAR_INTERPOLATOR);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeAnimImage, SCALE_Y, new float[]{1, 3.0f});
            scaleY.setDuration(1300);
            scaleY.setInterpolator(LINEAR_INTERPOLATOR);

            ObjectAnimator rotation1 = ObjectAnimator.ofFloat(likeAnimImage, ROTATION, new float[]{0, 40});
            rotation1.setDuration(300);
            rotation1.setInterpolator(LINEAR_INTERPOLATOR);

            // Starts at 30 rather than at rotation1's final 40, so the tilt jumps back 10 degrees
            // when the second phase begins.
            ObjectAnimator rotation2 = ObjectAnimator.ofFloat(likeAnimImage, ROTATION, new float[]{30, -40});
            rotation2.setDuration(1000);
            rotation2.setInterpolator(LINEAR_INTERPOLATOR);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(likeAnimImage, ALPHA, new float[]{0});
            alpha.setDuration(500);
            // Fading runs from 700 ms to 1200 ms, so the view is already invisible for the last
            // 100 ms of the 1300 ms moves.
            alpha.setStartDelay(700);
            alpha.setInterpolator(LINEAR_INTERPOLATOR);

            animatorSet.playTogether(translationY, scaleX, scaleY, alpha);
            // rotation1 has no link to the first group, so it starts with it; rotation2 follows at
            // 300 ms and ends at 1300 ms, together with the rise and growth.
            animatorSet.playSequentially(rotation1, rotation2);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    likeAnimImage.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    likeAnimImage.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelAnim(likeAnimImage);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();

        }

    }

    /**
     * Restores the identity transform and full opacity so a restarted animation begins from the
     * same pose.
     */
    private void cancelAnim(View targetView) {
        targetView.setTranslationY(0);
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        targetView.setAlpha(1f);
        targetView.setRotation(0);
    }

    public void setChecked(boolean isChecked, int... bg) {
        // Any extra argument resets defaultBgRes to the standard like icon; the passed values
        // themselves are not read, and the reset lasts for later calls.
        if (bg.length > 0) {
            defaultBgRes = R.mipmap.ic_moment_like;
        }
        this.isChecked = isChecked;
        this.imgLike.setBackgroundResource(isChecked ? R.mipmap.home_feed_btn_like_sel : defaultBgRes);
    }
}
