/*
 * Wires a SelectImagesActivity's grid view and four clickable views, found under a root view, to
 * its fields and handler methods, and undoes that wiring in unbind. The constructor looks up each
 * view by id and fails if a required one is absent. Each click goes through a debouncing listener
 * to the matching activity method. The clicked views are kept in fields so that unbind can detach
 * their listeners. unbind may run only once, because it clears target.
 */
package com.selvidor.modules.gallery;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class SelectImagesActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SelectImagesActivity target;
    private View cancelView;
    private View completeView;
    private View previewView;
    private View titleView;

    public SelectImagesActivity_ViewBinding(SelectImagesActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public SelectImagesActivity_ViewBinding(final SelectImagesActivity target, View source) {
        this.target = target;

        View view;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.id_gridView, "field 'gridView'", GridView.class);

        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });

        view = Utils.findRequiredView(source, R.id.txt_title, "method 'folder'");
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Casts the clicked view to TextView before passing it to folder, so the txt_title
                // view must be a TextView.
                target.folder(Utils.castParam(v, "doClick", 0, "folder", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.preview, "method 'preview'");
        previewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preview(v);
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
        SelectImagesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the injected field so the activity no longer references the grid after unbinding.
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
}
