/*
 * Binds ReleaseDialogFragment's release_vp field to the ReleaseMomentViewGroup with that id in the
 * given view, and unbind nulls it again. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.selvidor.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.widget.ReleaseMomentViewGroup;

public class ReleaseDialogFragment_ViewBinding implements Unbinder {
    private ReleaseDialogFragment target;

    public ReleaseDialogFragment_ViewBinding(ReleaseDialogFragment target, View source) {
        this.target = target;
        target.release_vp = Utils.findRequiredViewAsType(source, R.id.release_vp, "field 'release_vp'", ReleaseMomentViewGroup.class);
    }

    @Override
    public void unbind() {
        ReleaseDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.release_vp = null;
    }
}
