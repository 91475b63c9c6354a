/*
 * Finds each view the block activity uses under a given root by its resource id and stores it in
 * the matching field, then clears those fields again on unbind. A lookup fails at once through
 * Utils.findRequiredViewAsType when a view is missing or of another type, and its message names
 * the field.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.widget.MySwipeRefreshLayout;

/**
 * Bind 控件初始化
 */
public class MyBlockActivity_ViewBinding implements
        Unbinder {
    private MyBlockActivity target;

    /**
     * With no root given, the activity's window decor view is searched, so the content view must
     * already be set.
     */
    public MyBlockActivity_ViewBinding(MyBlockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyBlockActivity_ViewBinding(MyBlockActivity target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.linBack = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'linBack'", LinearLayout.class);
        target.relTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'relTitle'", RelativeLayout.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.block_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.swipe_refresh_view = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_refresh_view'", MySwipeRefreshLayout.class);
        target.defaultTip = Utils.findRequiredViewAsType(source, R.id.default_tip, "field 'defaultTip'", TextView.class);
        target.bg_myblock_default = Utils.findRequiredViewAsType(source, R.id.bg_myblock_default, "field 'bg_myblock_default'", LinearLayout.class);
    }

    /**
     * Runs once per binding: target is nulled before the view fields, so a second call throws
     * instead of clearing again.
     */
    @Override
    public void unbind() {
        MyBlockActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.txtTitle = null;
        target.imgBack = null;
        target.linBack = null;
        target.relTitle = null;
        target.mRecyclerview = null;
        target.swipe_refresh_view = null;
        target.defaultTip = null;
        target.bg_myblock_default = null;
    }
}
