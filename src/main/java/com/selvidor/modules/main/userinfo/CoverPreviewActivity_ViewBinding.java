/*
 * Binds CoverPreviewActivity's views inside a source view: img_cover is assigned, and three
 * clickable views call back(), sure() and changeCover() through debouncing listeners. unbind()
 * detaches those listeners and clears every reference, and may run only once.
 */
package com.selvidor.modules.main.userinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;

public class CoverPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(), which uses it to detect a second call.
     */
    private CoverPreviewActivity target;

    /**
     * References kept so unbind() can remove their click listeners.
     */
    private View view7f09067f;
    private View view7f0906b1;
    private View view7f090216;

    public CoverPreviewActivity_ViewBinding(CoverPreviewActivity target) {
        // With no source given, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CoverPreviewActivity_ViewBinding(final CoverPreviewActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups: a missing view, or one of the wrong type, makes ButterKnife throw with
        // the quoted description.
        target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
        view7f09067f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_more, "method 'sure'");
        view7f0906b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sure();
            }
        });
        view = Utils.findRequiredView(source, R.id.complete, "method 'changeCover'");
        view7f090216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCover();
            }
        });
    }

    @Override
    public void unbind() {
        CoverPreviewActivity target = this.target;
        // A second unbind() fails here instead of working on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_cover = null;

        view7f09067f.setOnClickListener(null);
        view7f09067f = null;
        view7f0906b1.setOnClickListener(null);
        view7f0906b1 = null;
        view7f090216.setOnClickListener(null);
        view7f090216 = null;
    }
}
