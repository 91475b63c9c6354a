/*
 * Binds the wallet screen's views into a MySoftMoneyActivity and releases them again. The
 * constructor finds eleven views by id under a root view and writes each one into the activity's
 * matching field. unbind() sets those fields and its own reference back to null. Binding must come
 * after the layout is inflated, and unbind() may run only once per binding.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MySoftMoneyActivity_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind() can reach the activity's fields; set to null by unbind() so that a
     * second call can be detected.
     */
    private MySoftMoneyActivity target;

    public MySoftMoneyActivity_ViewBinding(MySoftMoneyActivity target) {
        // Searches from the window's decor view, so the activity must already have called
        // setContentView or every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    public MySoftMoneyActivity_ViewBinding(MySoftMoneyActivity target, View source) {
        this.target = target;

        // Each Butter Knife lookup throws if the id is missing under source or the view is not of
        // the given class; the quoted text names the field in that error.
        target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
        target.txt_recharge_record = Utils.findRequiredViewAsType(source, R.id.txt_recharge_record, "field 'txt_recharge_record'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.txt_pay_qa = Utils.findRequiredViewAsType(source, R.id.txt_pay_qa, "field 'txt_pay_qa'", TextView.class);
        target.lin_reload = Utils.findRequiredViewAsType(source, R.id.lin_reload, "field 'lin_reload'", LinearLayout.class);
        target.img_reload = Utils.findRequiredViewAsType(source, R.id.img_reload, "field 'img_reload'", ImageView.class);
        target.txt_reload = Utils.findRequiredViewAsType(source, R.id.txt_reload, "field 'txt_reload'", TextView.class);
        target.lin_more = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'lin_more'", LinearLayout.class);
        target.ll_custom_service = Utils.findRequiredViewAsType(source, R.id.ll_custom_service, "field 'll_custom_service'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MySoftMoneyActivity target = this.target;
        // A second unbind() on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_balance = null;
        target.txt_recharge_record = null;
        target.gridView = null;
        target.lin_back = null;
        target.txt_title = null;
        target.txt_pay_qa = null;
        target.lin_reload = null;
        target.img_reload = null;
        target.txt_reload = null;
        target.lin_more = null;
        target.ll_custom_service = null;
    }
}
