/*
 * Connects CommonSettingActivity's three @BindView switch fields to their views by id, and clears
 * them again on unbind. Each lookup is "required", so a missing id or a view of the wrong type
 * fails at bind time rather than later.
 */
package com.selvidor.modules.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvidor.R;

public class CommonSettingActivity_ViewBinding implements Unbinder {
    private CommonSettingActivity target;

    public CommonSettingActivity_ViewBinding(CommonSettingActivity target) {
        // With no source view given, lookups start from the activity's window decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public CommonSettingActivity_ViewBinding(CommonSettingActivity target, View source) {
        this.target = target;

        target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", SwitchButton.class);
        target.videoSwitchButton = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'videoSwitchButton'", SwitchButton.class);
        target.liveSwitchButton = Utils.findRequiredViewAsType(source, R.id.img_live, "field 'liveSwitchButton'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        CommonSettingActivity target = this.target;
        // A second unbind call throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgMessage = null;
        target.videoSwitchButton = null;
        target.liveSwitchButton = null;
    }
}
