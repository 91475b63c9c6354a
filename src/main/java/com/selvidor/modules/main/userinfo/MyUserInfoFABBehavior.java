/*
 * Coordinates a UserInfoFloatingLayout with nested vertical scrolling. When a scroll consumes
 * positive vertical distance the layout slides down out of view, and when a scroll consumes
 * negative distance a hidden layout slides back. The layout's neverShow flag disables both moves.
 * Its mIsAnimatingOut flag, kept by animateOut's listener, stops a slide-out from being restarted
 * while one is running.
 */
package com.selvidor.modules.main.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class MyUserInfoFABBehavior extends CoordinatorLayout.Behavior {

    public MyUserInfoFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (child instanceof UserInfoFloatingLayout) {
            UserInfoFloatingLayout floatingLayout = ((UserInfoFloatingLayout) child);
            if (!floatingLayout.isNeverShow()) {
                // Hides only a visible layout that is not already sliding out.
                if (dyConsumed > 0 && !floatingLayout.mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
                    animateOut(floatingLayout);
                } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
                    animateIn(floatingLayout);
                }
            }
        }
    }

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    public static void animateOut(final UserInfoFloatingLayout child) {
        // Moves down by the height plus the bottom margin, so the offset covers both the view and
        // its margin; for example, 120 px tall with a 16 px margin gives 136 px.
        ViewCompat.animate(child).translationY(child.getHeight() + getMarginBottom((child))).
                setInterpolator(INTERPOLATOR).withLayer().
                setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        child.mIsAnimatingOut = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        child.mIsAnimatingOut = false;
                        // Becoming INVISIBLE at the end is what lets onNestedScroll later choose
                        // animateIn.
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled slide-out clears the flag but leaves the view VISIBLE.
                        child.mIsAnimatingOut = false;
                    }
                });
    }

    public static void animateIn(UserInfoFloatingLayout child) {
        // Made visible before the slide so the movement can be seen.
        child.setVisibility(View.VISIBLE);
        // setListener(null) drops the listener that animateOut set on this view's shared animator,
        // so the end of this slide does not hide the view again.
        ViewCompat.animate(child).translationY(0)
                .setInterpolator(INTERPOLATOR).withLayer().
                setListener(null);
    }

    static int getMarginBottom(View view) {
        // Returns 0 when the layout params carry no margins.
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }
}
