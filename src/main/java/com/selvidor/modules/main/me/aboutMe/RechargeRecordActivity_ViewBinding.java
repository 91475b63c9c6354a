/*
 * Binds the ten views that RechargeRecordActivity declares with @BindView by looking up each id
 * under a root view and storing the view in the activity's field. unbind clears those fields
 * again. The one-argument constructor uses the window's decor view as the root, so the content
 * view must already be set, as onCreate does before ButterKnife.bind.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class RechargeRecordActivity_ViewBinding implements Unbinder {
    private RechargeRecordActivity target;

    public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or the
     * view has a different type, so the layout and the field types must agree.
     */
    public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target, View source) {
        this.target = target;

        target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.rel_hot = Utils.findRequiredViewAsType(source, R.id.rel_hot, "field 'rel_hot'", RelativeLayout.class);
        target.rel_new = Utils.findRequiredViewAsType(source, R.id.rel_new, "field 'rel_new'", RelativeLayout.class);
        target.txt_hot_tab = Utils.findRequiredViewAsType(source, R.id.txt_hot_tab, "field 'txt_hot_tab'", TextView.class);
        target.txt_new_tab = Utils.findRequiredViewAsType(source, R.id.txt_new_tab, "field 'txt_new_tab'", TextView.class);
        target.img_hot_buttomline = Utils.findRequiredViewAsType(source, R.id.img_hot_buttomline, "field 'img_hot_buttomline'", ImageView.class);
        target.img_new_buttomline = Utils.findRequiredViewAsType(source, R.id.img_new_buttomline, "field 'img_new_buttomline'", ImageView.class);
        target.lin_more = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'lin_more'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind finds it null and throws. After
        // unbind, every bound view field of the activity is null.
        RechargeRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lin_back = null;
        target.txt_title = null;
        target.viewPager = null;
        target.rel_hot = null;
        target.rel_new = null;
        target.txt_hot_tab = null;
        target.txt_new_tab = null;
        target.img_hot_buttomline = null;
        target.img_new_buttomline = null;
        target.lin_more = null;
    }
}
