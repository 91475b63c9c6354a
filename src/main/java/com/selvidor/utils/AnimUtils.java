/*
 * Runs view animations for a gift wink, a follow button that grows in and later fades and
 * collapses, a message editor that fades out, and a wink send that plays a Lottie clip and then
 * posts a request. sendGiftWinkAnim chains into JumpGiftWinkAnim from its end callback, and
 * disappearFollow chains into animateFollow the same way, so each pair runs as one sequence. The
 * follow methods share one rule: while no animation runs, layoutParams.width holds the button's
 * full width in pixels, because both appearFollow and animateFollow read it as the distance to
 * animate. The methods touch views, so they belong on the main thread.
 */
package com.selvidor.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.selvidor.base.BaseDataBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.imp.wink.WinkUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 处理一些常用的动画
 */
public class AnimUtils {

    /**
     * Callbacks for sendGiftWinkAnim: animStart fires when the scale-up toward the center begins,
     * and animEnd fires only after the later jump and fade phase ends.
     */
    public interface AnimListener {
        /**
         * 动画开始时
         * 
         * @param rlRootView （动画的父View）
         */
        void animStart(ViewGroup rlRootView, View view);

        /**
         * 动画结束的回调
         * 
         * @param rlRootView （动画的父View）
         */
        void animEnd(ViewGroup rlRootView, View view);
    }

    /**
     * 发送礼物的眨眼动画
     * 
     * @param rlRootView （动画的父View）
     * @param view （执行动画的View）
     */
    public static void sendGiftWinkAnim(final ViewGroup rlRootView, final View view, final int viewWidth, final int viewHeight, final int translationX, final int translationY, final AnimListener listener) {
        // 放大并居中
        final int finalTranslationX = rlRootView.getMeasuredWidth() / 2 - translationX - viewWidth / 2;
        // This centers the view in rlRootView, with translationX/Y taken as the view's left and
        // top offset. For a 1080 px parent, translationX 100 and viewWidth 200, X moves by 540 -
        // 100 - 100 = 340. The view's left edge then sits at 440 and its center at 540.
        final int finalTranslationY = rlRootView.getMeasuredHeight() / 2 - translationY - viewHeight / 2;

        // Doubles the size over 500 ms while it moves. Scaling uses the view's pivot, which is
        // centered by default, so the enlarged view stays centered.
        view.animate().scaleX(2).scaleY(2).translationX(finalTranslationX).translationY(finalTranslationY).setDuration(500).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.animStart(rlRootView, view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The jump starts at scale 2, the value this phase ends at, so there is no visible
                // snap. The jump phase owns the animEnd callback.
                JumpGiftWinkAnim(rlRootView, view, 5f, 2f, listener);
                // view.animate() returns the same ViewPropertyAnimator for this view. The listener
                // is cleared so that a later view.animate() call does not rerun the jump sequence.
                view.animate().setListener(null);// remove AnimatorListener
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * 眨眼时跳动的动画
     * 
     * @param view
     * @param bigRate
     * @param smallRate
     */
    private static void JumpGiftWinkAnim(final ViewGroup rlRootView, final View view, final float bigRate, final float smallRate, final AnimListener listener) {
        final LinearInterpolator lirps = new LinearInterpolator();

        // Keyframes alternate small and big. With 2 and 5 the view pulses 2→5→2→5→2, and over 1500
        // ms with a linear interpolator each of the four legs takes 375 ms.
        float[] scaleArrs = new float[] { smallRate, bigRate, smallRate, bigRate, smallRate };

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleArrs);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleArrs);
        scaleXAnim.setDuration(1500);
        scaleYAnim.setDuration(1500);
        scaleXAnim.setInterpolator(lirps);
        scaleYAnim.setInterpolator(lirps);
        // Fades out over 300 ms once scaling is done, so the whole set lasts 1800 ms.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
        alphaAnim.setDuration(300);
        alphaAnim.setInterpolator(lirps);
        AnimatorSet dongHuaSet = new AnimatorSet();
        dongHuaSet.play(scaleXAnim).with(scaleYAnim);
        // Ordering off scaleXAnim is enough because scaleYAnim has the same duration and start.
        dongHuaSet.play(alphaAnim).after(scaleXAnim);
        dongHuaSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires after the fade, so the view is fully transparent when the caller gets it.
                if (listener != null) {
                    listener.animEnd(rlRootView, view);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        dongHuaSet.start();
    }

    /**
     * 关注动画
     */
    public static void appearFollow(final ImageView lin_follow) {
        // layoutParams is the object that every callback below mutates. Each change is re-applied
        // with setLayoutParams so the layout updates.
        final ViewGroup.LayoutParams layoutParams = lin_follow.getLayoutParams();
        final int delta = layoutParams.width;

        // Slides translationX from 0 to delta while the update listener widens the view by the
        // same amount.
        ObjectAnimator animator = ObjectAnimator.ofFloat(lin_follow, "translationX", 0f, delta);
        // 动画的监听器
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Collapses the view to zero width before the first frame so it does not flash at
                // full size.
                layoutParams.width = 0;
                lin_follow.setLayoutParams(layoutParams);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                layoutParams.width = delta;
                lin_follow.setLayoutParams(layoutParams);
                lin_follow.setVisibility(View.VISIBLE);
                // Undoes the slide. With a 60 px button, translationX ends at 60 and returns to 0,
                // and the width is back at 60.
                lin_follow.setTranslationX(lin_follow.getTranslationX() - delta); // 平移回来
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancel also restores the full width and visibility, so later calls read the
                // real width.
                layoutParams.width = delta;
                lin_follow.setLayoutParams(layoutParams);
                lin_follow.setVisibility(View.VISIBLE);
                lin_follow.setTranslationX(lin_follow.getTranslationX() - delta); // 平移回来
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                // The width tracks the animated value: halfway through a 60 px button it is 30 px.
                // The int cast and Math.abs keep it a non-negative whole pixel count.
                layoutParams.width = Math.abs((int) value);
                lin_follow.setLayoutParams(layoutParams);
                // The view stays invisible while it grows, so the layout makes room before the end
                // callback shows it.
                lin_follow.setVisibility(View.INVISIBLE);
            }
        });
        animator.setDuration(200).start();
    }

    public static void disappearFollow(final ImageView lin_follow) {
        // The view fades over 2000 ms and then collapses. The starting alpha is restored once it
        // is hidden.
        final float savedAlpha = lin_follow.getAlpha();
        lin_follow.animate().alpha(0).setDuration(2000).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden before its alpha is restored, so the restored opacity never
                // shows, and the next showing starts opaque.
                lin_follow.setVisibility(View.INVISIBLE);
                lin_follow.setAlpha(savedAlpha);

                // Chains into the collapse while the view is already invisible.
                animateFollow(lin_follow);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lin_follow.setVisibility(View.INVISIBLE);
                lin_follow.setAlpha(savedAlpha);

                // A cancelled fade still collapses the view.
                animateFollow(lin_follow);
            }
        });
    }

    private static void animateFollow(final ImageView lin_follow) {
        // Uses the current width as the collapse distance; appearFollow's end callback keeps it at
        // full size.
        final ViewGroup.LayoutParams layoutParams = lin_follow.getLayoutParams();
        final int delta = layoutParams.width;

        // Slides translationX from delta back to 0 while the update listener shrinks the width
        // from delta to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(lin_follow, "translationX", delta, 0);
        // 动画的监听器
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The width is reset to full size while the view is GONE. The view takes no space
                // but still reports the full width to the next appearFollow.
                layoutParams.width = delta;
                lin_follow.setLayoutParams(layoutParams);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                layoutParams.width = delta;
                lin_follow.setLayoutParams(layoutParams);
                lin_follow.setVisibility(View.GONE);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                layoutParams.width = Math.abs((int) value);
                lin_follow.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(200).start();
    }

    /**
     * 消失编辑消息界面
     */
    public static void disappearSendEdit(final LinearLayout send_edit_msg) {
        // Saved before the fade so the view gets its alpha back the next time it is shown.
        final float savedAlpha = send_edit_msg.getAlpha();
        send_edit_msg.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden before the alpha is reset, so the restored opacity is never seen.
                send_edit_msg.setVisibility(View.GONE);
                send_edit_msg.setAlpha(savedAlpha);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                send_edit_msg.setVisibility(View.GONE);
                send_edit_msg.setAlpha(savedAlpha);
            }
        });

    }

    /**
     * Sends the wink with the type stored under "wink" on an io thread and handles the reply on
     * the main thread.
     */
    private static void requestSendWink(final String userId) {
        RequestBusiness.getInstance().sendWink("" + userId, TheLConstants.WINK_TYPE.get("wink")).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean object) {
                        super.onNext(object);
                        // After the base handling in super.onNext, a reply with this exact errcode
                        // adds the user to today's wink list.
                        if (object != null && object.errcode.equals("10102")) {
                            WinkUtils.addMyTodayWinkUser(userId);
                        }
                    }
                });
    }

    /**
     * Plays the wink clip, then records the user and sends the request, so the request goes out
     * only after the clip finishes.
     */
    public static void sendWink(final ImageView img_wink, final LottieAnimationView img_sendwink, final String userId, final String pageId, final String from) {
        ViewUtils.preventViewMultipleClick(img_wink, 1000);
        L.d("AnimUtils", "sendWink");
        img_sendwink.setVisibility(View.VISIBLE);
        img_sendwink.setAnimation("wink_android1.json");
        img_sendwink.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                img_wink.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                L.d("AnimUtils", " wink onAnimationEnd ");
                // The listener removes itself so that repeated sendWink calls on the same view do
                // not stack listeners that would each send a request.
                img_sendwink.removeAnimatorListener(this);
                img_wink.setVisibility(View.INVISIBLE);
                img_sendwink.setVisibility(View.GONE);

                // The user is recorded locally before the request; requestSendWink adds it again
                // on one reply code.
                WinkUtils.addMyTodayWinkUser(userId);

                // 发送wink请求
                requestSendWink(userId);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                L.d("AnimUtils", " wink onAnimationEnd ");
                // A cancel only detaches the listener. No request is sent and both views keep
                // their current visibility.
                img_sendwink.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        img_sendwink.playAnimation();
    }

}
