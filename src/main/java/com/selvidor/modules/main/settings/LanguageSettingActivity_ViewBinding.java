/*
 * Connects LanguageSettingActivity's annotated fields and click handlers to views from its layout,
 * and undoes the connection on unbind. The constructor finds each required view under the source
 * view, assigns it to the matching activity field, and attaches debounced listeners that call
 * onImgBackClicked and onBtnSaveClicked. The two clickable views are kept in fields so unbind can
 * detach their listeners.
 */
package com.selvidor.modules.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
    private LanguageSettingActivity target;

    private View view7f09067f;
    private View view7f090151;

    public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
        this.target = target;

        View view;
        // The description strings name the field, and the method where there is one, in the error
        // raised when a required view is absent or has the wrong type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_back, "field 'linBack' and method 'onImgBackClicked'");
        target.linBack = Utils.castView(view, R.id.lin_back, "field 'linBack'", LinearLayout.class);
        view7f09067f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgBackClicked();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onBtnSaveClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
        view7f090151 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSaveClicked();
            }
        });
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because target was already cleared by the first. Clearing the
        // activity fields and the listeners drops the references held to the activity's views.
        LanguageSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.linBack = null;
        target.txtTitle = null;
        target.btnSave = null;
        target.titleLayout = null;
        target.recycleview = null;

        view7f09067f.setOnClickListener(null);
        view7f09067f = null;
        view7f090151.setOnClickListener(null);
        view7f090151 = null;
    }
}
