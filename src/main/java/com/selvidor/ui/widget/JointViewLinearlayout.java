/*
 * Before each draw, limits one chosen child's width to the space the other children, margins and
 * padding leave in a horizontal LinearLayout. initView stores that child, but only when the
 * orientation is horizontal. onDraw calls initJonitView, which measures every other child at its
 * wanted width, subtracts it from this layout's measured width and writes the smaller of the
 * remainder and the child's current width into its layout params. setLayoutParams requests another
 * layout, so the new width applies on the next pass.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selvidor.utils.L;

/**
 * 一个linearlayout, 如果有一个设置的width_wrap 或者 match 的view跟其他view并排,应该被拉伸的view，不会被拉伸，懵逼了好久。。
 */
public class JointViewLinearlayout extends LinearLayout {

    public JointViewLinearlayout(Context context) {
        this(context, null);
    }

    public JointViewLinearlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JointViewLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout without a background would skip onDraw, and the width cap is computed
        // from onDraw.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 初始化，接受要动态设计宽度的view
     *
     * @param jonitView 必须为这个linearlayout的直接子view
     */
    public JointViewLinearlayout initView(View jonitView) {
        // Vertical layouts return without storing the view, so no width is ever capped.
        if (getOrientation() == VERTICAL) {
            return this;
        }
        // A null argument keeps any view set before.
        if (jonitView != null) {
            this.jonitView = jonitView;
        }
        return this;
    }

    private View jonitView;//需要被设置宽度的view

    @Override
    protected void onDraw(Canvas canvas) {
        initJonitView();
        super.onDraw(canvas);
    }

    private void initJonitView() {
        int count = getChildCount();
        int limitWidth;
        int mWidth;
        int width;
        if (jonitView != null) {
            mWidth = this.getMeasuredWidth();
            L.i("refresh", "mWidth=" + mWidth);
            limitWidth = mWidth;
            for (int i = 0; i < count; i++) {
                View chid = this.getChildAt(i);
                if (chid != jonitView) {
                    // Zero specs are UNSPECIFIED, so each sibling reports the width it wants
                    // rather than the space it was given.
                    measureChild(chid, 0, 0);
                    width = chid.getMeasuredWidth();
                    LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) chid.getLayoutParams();
                    // For example, width 1000 with siblings 300 and 200, each with 10 px margins
                    // on both sides, leaves 1000 - 320 - 220 = 460.
                    limitWidth = limitWidth - width - mlp.leftMargin - mlp.rightMargin;
                    L.i("refresh", "count=" + count + ",width=" + width + ",limitWidth=" + limitWidth);
                }
            }
            LinearLayout.LayoutParams jmlp = (LinearLayout.LayoutParams) jonitView.getLayoutParams();
            // Continuing the example, 8 px margins and 16 px padding on each side give 460 - 16 -
            // 32 = 412.
            limitWidth = limitWidth - jmlp.leftMargin - jmlp.rightMargin - this.getPaddingLeft() - this.getPaddingRight();
            // Siblings wider than the layout would give a negative width, which is clamped to 0.
            if (limitWidth < 0)
                limitWidth = 0;
            // Taking the minimum never widens the view; once a fixed width is written it measures
            // at that width, so later draws can only keep or lower it.
            jmlp.width = Math.min(limitWidth, jonitView.getMeasuredWidth());
            jonitView.setLayoutParams(jmlp);
        }
    }
}
