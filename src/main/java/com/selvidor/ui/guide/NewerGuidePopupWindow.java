/*
 * Shows a NewerGuideView as a screen-filling, non-focusable popup with a transparent window
 * background, so the view's own dim layer and cut-out hole are all that cover the screen.
 * initPopup hands the target geometry and texts to the view. It also installs a click listener
 * that dismisses the popup on a tap inside the target or one wholly outside it. initPopup is
 * expected before show: until then the view draws only the dim layer and its taps dismiss nothing.
 */
package com.selvidor.ui.guide;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.selvidor.R;

public class NewerGuidePopupWindow extends PopupWindow {
    private final Context mContext;
    private NewerGuideView guideView;

    public NewerGuidePopupWindow(Context context) {
        this(context, null);
    }

    public NewerGuidePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewerGuidePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Stored before init, which needs the context to build the view and to load the
        // background.
        mContext = context;

        init();
    }

    private void init() {
        guideView = new NewerGuideView(mContext);
        setContentView(guideView);
        // The content fills the window and consumes every touch event, so input stays with the
        // guide view while the popup is shown.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.color.transparent));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * guideWidth is passed on, but the view replaces it at draw time with a width derived from the
     * image's aspect ratio and guideHeight.
     */
    public NewerGuidePopupWindow initPopup(View anchor, int guideRes, int guideWidth, int guideHeight, RectF rectF, String[] guideText, PointF offsetPointF) {
        guideView.initView(guideRes, guideWidth, guideHeight, rectF, guideText,
               offsetPointF);

        guideView.setGuideClickListener(new NewerGuideView.GuideClickListener() {
            @Override
            public void clickTarget() {
                dismiss();
            }

            @Override
            public void clickOutSide() {
                dismiss();
            }
        });

        return this;
    }

    @Override
    public NewerGuideView getContentView() {
        return guideView;
    }

    /**
     * Gravity values other than Gravity.TOP and Gravity.BOTTOM are ignored by the view, which
     * keeps its previous gravity.
     */
    public NewerGuidePopupWindow initPopup(View anchor, int guideRes, int guideWidth, int guideHeight, RectF rectF, String[] guideText, PointF offsetPointF, int gravite) {

        initPopup(anchor, guideRes, guideWidth, guideHeight, rectF, guideText, offsetPointF)
                .setNewGuideGravity(gravite);

        return this;

    }

    public NewerGuidePopupWindow setNewGuideGravity(int guideGravity) {

        if (guideView != null) {
            guideView.setGravite(guideGravity);
        }

        return this;
    }

    /**
     * Places the full-size popup at the origin of the parent's window with no offset.
     */
    public NewerGuidePopupWindow show(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        return this;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 only, the height shrinks to the screen space below the anchor's visible
        // bounds. For example, heightPixels 1920 and a visible bottom of 400 give 1520 pixels. The
        // height stays set for later shows; other versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Applies the same height adjustment as the one-argument overload before passing the
        // offsets on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
