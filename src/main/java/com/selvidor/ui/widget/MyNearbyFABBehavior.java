/*
 * Slides a floating action button off the bottom of the screen when nested content scrolls down,
 * and slides it back when the content scrolls up. CoordinatorLayout first asks onStartNestedScroll
 * whether to follow a scroll, and this accepts vertical scrolls. It then reports consumed
 * distances to onNestedScroll, which acts only on MyFloatingActionButton children and reads their
 * isNeverShow and mIsAnimatingOut flags. The static animateOut and animateIn helpers share those
 * flags with the scroll path. Hiding sets mIsAnimatingOut while it runs and leaves the button
 * GONE, and that GONE state is what lets the next upward scroll show it again.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 滚动时隐藏/显示FAB的行为
 */
public class MyNearbyFABBehavior extends FloatingActionButton.Behavior {
    /**
     * One interpolator serves both directions; it is static because the animation helpers are
     * static.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to create the behavior when
     * it is named in layout XML; it keeps no state.
     */
    public MyNearbyFABBehavior(Context context, AttributeSet attrs) {

    }

    /**
     * Ensure the vertical scroll is being listened to
     * 
     * @param coordinatorLayout
     * @param child
     * @param directTargetChild
     * @param target
     * @param nestedScrollAxes
     * @return
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int
            nestedScrollAxes) {
        // Ensure we react to vertical scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int
            dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only MyFloatingActionButton children react; any other FloatingActionButton gets just the
        // base class handling.
        MyFloatingActionButton fabMe = null;
        if (child instanceof MyFloatingActionButton) {
            fabMe = (MyFloatingActionButton) child;
            // With isNeverShow set, neither hiding nor showing is triggered by scrolling.
            if (!fabMe.isNeverShow) {
                // A positive dyConsumed means the content moved toward its end. The
                // mIsAnimatingOut check stops each further scroll event from restarting the hide
                // while it is already running.
                if (dyConsumed > 0 && !fabMe.mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
                    // User scrolled down and the FAB is currently visible -> hide the FAB
                    animateOut(fabMe);
                    // Cleared whenever a downward scroll starts hiding the button.
                    fabMe.isFirstPageOut = false;
                } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
                    // User scrolled up and the FAB is currently not visible -> show the FAB
                    animateIn(fabMe);
                }
            }
        }
    }

    /**
     * 退场动画
     * 
     * @param child
     */
    public static void animateOut(final MyFloatingActionButton child) {
        // The distance is the button height plus its bottom margin, so it ends fully below its
        // resting edge: height 56 px and margin 16 px give a shift of 72 px.
        ViewCompat.animate(child).translationY(child.getHeight() + getMarginBottom(child)).setInterpolator(INTERPOLATOR)
                .withLayer().setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // Set when the animation starts, so that onNestedScroll skips further hide
                        // requests until this one ends or is cancelled.
                        child.mIsAnimatingOut = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled hide clears the flag but leaves the visibility as it was,
                        // with the button at whatever offset it reached.
                        child.mIsAnimatingOut = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        child.mIsAnimatingOut = false;
                        // GONE is needed for the show branch of onNestedScroll, which only fires
                        // when the button is not VISIBLE.
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public static void animateIn(MyFloatingActionButton fabMe) {
        // Visibility must be restored before the slide so that the upward movement can be seen.
        // The listener is set to null so the hide callbacks, whose end sets the view GONE, are not
        // attached to this animation.
        fabMe.setVisibility(View.VISIBLE);
        ViewCompat.animate(fabMe).translationY(0).setInterpolator(INTERPOLATOR).withLayer().setListener(null);
    }

    /**
     * Returns 0 when the view's layout params carry no margins.
     */
    static int getMarginBottom(View v) {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }
}
