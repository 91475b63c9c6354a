/*
 * Binds MatchPosterActivity's view fields by finding each id in a source view and casting it to
 * the field's type, and clears them again on unbind. findRequiredViewAsType fails when an id is
 * missing or the view has another type, so the layout must contain all seven ids.
 */
package com.selvidor.modules.main.me.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MatchPosterActivity_ViewBinding implements Unbinder {
    /**
     * target holds the activity between binding and unbind, and null marks that unbind has run.
     */
    private MatchPosterActivity target;

    public MatchPosterActivity_ViewBinding(MatchPosterActivity target) {
        // Without an explicit source, lookups search the activity window's decor view, which holds
        // the content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public MatchPosterActivity_ViewBinding(MatchPosterActivity target, View source) {
        this.target = target;

        target.img_qrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'img_qrcode'", ImageView.class);
        target.match_left_iv = Utils.findRequiredViewAsType(source, R.id.match_left_iv, "field 'match_left_iv'", ImageView.class);
        target.match_left_tv = Utils.findRequiredViewAsType(source, R.id.match_left_tv, "field 'match_left_tv'", TextView.class);
        target.match_right_iv = Utils.findRequiredViewAsType(source, R.id.match_right_iv, "field 'match_right_iv'", ImageView.class);
        target.match_right_tv = Utils.findRequiredViewAsType(source, R.id.match_right_tv, "field 'match_right_tv'", TextView.class);
        target.root_rl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'root_rl'", RelativeLayout.class);
        target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        MatchPosterActivity target = this.target;
        // unbind may run only once. A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_qrcode = null;
        target.match_left_iv = null;
        target.match_left_tv = null;
        target.match_right_iv = null;
        target.match_right_tv = null;
        target.root_rl = null;
        target.time_tv = null;
    }
}
