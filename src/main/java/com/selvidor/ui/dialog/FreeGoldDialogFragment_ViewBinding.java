/*
 * Binds a FreeGoldDialogFragment to its view. content_tv becomes a field, while close_iv and
 * get_it_right_now_tv are kept only as click targets whose debouncing listeners call onClose and
 * getItRightNow. unbind clears the field and detaches both listeners, and it throws if called a
 * second time.
 */
package com.selvidor.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class FreeGoldDialogFragment_ViewBinding implements Unbinder {
    private FreeGoldDialogFragment target;

    public FreeGoldDialogFragment_ViewBinding(final FreeGoldDialogFragment target, View source) {
        this.target = target;

        target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
        // The dialog has no field for the close image, so this reference is the only way unbind
        // can remove its listener; the same holds for getItRightNowView.
        closeView = Utils.findRequiredView(source, R.id.close_iv, "method 'onClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        getItRightNowView = Utils.findRequiredView(source, R.id.get_it_right_now_tv, "method 'getItRightNow'");
        getItRightNowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getItRightNow();
            }
        });
    }

    private View closeView;
    private View getItRightNowView;


    @Override
    public void unbind() {
        FreeGoldDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so that a repeated unbind throws.
        this.target = null;

        target.content_tv = null;

        closeView.setOnClickListener(null);
        closeView = null;
        getItRightNowView.setOnClickListener(null);
        getItRightNowView = null;
    }
}
