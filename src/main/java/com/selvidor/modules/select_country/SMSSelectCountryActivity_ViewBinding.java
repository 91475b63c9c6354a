/*
 * Connects SMSSelectCountryActivity to its layout in ButterKnife's binding style: the constructor
 * looks up each required view by id, assigns the activity's fields, and attaches debouncing click
 * listeners that call the activity's handler methods. It keeps the clickable views in its own
 * fields so that unbind can detach their listeners and drop every reference. The one-argument
 * constructor binds against the window's decor view, so it has to run after setContentView.
 */
package com.selvidor.modules.select_country;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class SMSSelectCountryActivity_ViewBinding implements Unbinder {
    private SMSSelectCountryActivity target;

    private View viewTxtWrite;
    private View viewBack;
    private View viewIvSearch;
    private View viewIvClear;

    public SMSSelectCountryActivity_ViewBinding(SMSSelectCountryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SMSSelectCountryActivity_ViewBinding(final SMSSelectCountryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the string names the field in that error.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_put_identify, "field 'etSearch'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.clCountry, "field 'listView'", ListView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", RelativeLayout.class);
        // txt_write is both a bound field and a click target, so the same view is stored on the
        // activity and here for unbind.
        view = Utils.findRequiredView(source, R.id.txt_write, "field 'txt_write' and method 'showWrityDialog'");
        target.txt_write = view;
        viewTxtWrite = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a double
        // tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showWrityDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "method 'updateUi'");
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateUi();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear, "method 'clearEdit'");
        viewIvClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearEdit();
            }
        });
    }

    @Override
    public void unbind() {
        SMSSelectCountryActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.listView = null;
        target.llSearch = null;
        target.llTitle = null;
        target.txt_write = null;

        // Each listener captures target, so it is removed here; otherwise the views would keep the
        // activity reachable after unbind.
        viewTxtWrite.setOnClickListener(null);
        viewTxtWrite = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewIvClear.setOnClickListener(null);
        viewIvClear = null;
    }
}
