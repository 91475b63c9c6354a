/*
 * Connects SelectLocalImagesActivity's gridView field and its four click handlers to views found
 * under a root view, and undoes this in unbind. The constructor looks up each required view by id,
 * keeps a reference to it, and sets a DebouncingOnClickListener that calls the matching activity
 * method. unbind clears the grid field and removes each listener, and the four view fields exist
 * so that it can reach those views.
 */
package com.selvidor.modules.select_image;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class SelectLocalImagesActivity_ViewBinding implements Unbinder {
    private SelectLocalImagesActivity target;

    public SelectLocalImagesActivity_ViewBinding(SelectLocalImagesActivity target) {
        // Uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public SelectLocalImagesActivity_ViewBinding(final SelectLocalImagesActivity target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.id_gridView, "field 'gridView'", GridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_title, "method 'folder'");
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // castParam checks that the clicked view is a TextView before it is passed to
                // folder.
                target.folder(Utils.castParam(clicked, "doClick", 0, "folder", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.preview, "method 'preview'");
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.preview(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.complete();
            }
        });
    }

    @Override
    public void unbind() {
        SelectLocalImagesActivity target = this.target;
        // The target is nulled at once, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        previewView.setOnClickListener(null);
        previewView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }

    private View cancelView;
    private View titleView;
    private View previewView;
    private View completeView;
}
