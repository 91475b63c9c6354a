/*
 * Binds SelectImagesPreviewActivity's title, badge, thumbnail list and pager fields to views found
 * under a root, and routes its back and complete buttons to the activity's methods. Clicks pass
 * through debouncing listeners. unbind clears the four fields and detaches both listeners, and a
 * second call throws because target is already null.
 */
package com.selvidor.modules.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.widget.HackyViewPager;

public class SelectImagesPreviewActivity_ViewBinding implements Unbinder {
    private SelectImagesPreviewActivity target;
    private View backView;
    private View completeView;

    public SelectImagesPreviewActivity_ViewBinding(SelectImagesPreviewActivity target) {
        // The decor view is the lookup root, so the activity's layout must be set first; a missing
        // required id makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public SelectImagesPreviewActivity_ViewBinding(final SelectImagesPreviewActivity target, View source) {
        this.target = target;

        View view;
        // Fields are injected before the click listeners are attached, so all four are set before
        // any click can arrive.
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.id_item_select = Utils.findRequiredViewAsType(source, R.id.id_item_select, "field 'id_item_select'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", HackyViewPager.class);

        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });

    }

    @Override
    public void unbind() {
        SelectImagesPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_title = null;
        target.id_item_select = null;
        target.recyclerView = null;
        target.mViewPager = null;

        // Detaches listeners so the views no longer hold the activity through the anonymous
        // listener classes.
        backView.setOnClickListener(null);
        backView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }
}
