/*
 * After each setContentView(int), overlays a hidden, full-screen, black ImageViewer on the
 * activity content, which subclasses show through getImageViewer or the public field.
 */
package com.selvidor.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvidor.ui.imageviewer.widget.ImageViewer;

public class BaseImageViewerActivity extends BaseActivity{

    public ImageViewer imageViewer;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        imageViewer = new ImageViewer(this);
        imageViewer.setBackgroundColor(Color.BLACK);
        // The content frame is a FrameLayout. The viewer is added after the layout is inflated, so
        // it is the last child and draws above the page.
        FrameLayout rootLayout = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call adds another viewer and the field points to the newest one; the other
        // setContentView overloads add no viewer.
        rootLayout.addView(imageViewer, layoutParams);
        imageViewer.setVisibility(View.GONE);
    }

    public ImageViewer getImageViewer() {
        return imageViewer;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
