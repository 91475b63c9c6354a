/*
 * Binds the crop activity's views inside a given root view. It assigns the crop view field and
 * gives the cancel and sure buttons debounced click listeners that call back into the activity.
 * unbind reverses this by clearing the field and both listeners. A binding can be unbound only
 * once, since a second call throws.
 */
package com.selvidor.modules.corp_image;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.imageviewer.cropiwa.CropIwaView;

public class CropImage2Activity_ViewBinding implements Unbinder {
    private CropImage2Activity target;

    /**
     * Both buttons are kept so that unbind can detach their listeners later.
     */
    private View cancelButton;
    private View sureButton;

    public CropImage2Activity_ViewBinding(CropImage2Activity target) {
        // This form searches the whole window decor view, so the activity's content view must
        // already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public CropImage2Activity_ViewBinding(final CropImage2Activity target, View source) {
        this.target = target;
        target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropIwaView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.sure, "method 'sure'");
        sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sure();
            }
        });
    }

    @Override
    public void unbind() {
        CropImage2Activity target = this.target;
        // A null target marks a binding that is already cleared, so a repeated unbind stops here
        // before it reaches the nulled button fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropView = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        sureButton.setOnClickListener(null);
        sureButton = null;
    }
}
