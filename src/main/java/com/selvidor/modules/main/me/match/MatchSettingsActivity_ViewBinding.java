/*
 * Connects MatchSettingsActivity to the views in its layout with ButterKnife. The constructor
 * looks up each required view by id, casts it to the expected widget type and stores it in a field
 * on the activity. Six views also get click listeners that call activity methods, and those views
 * are kept here so that unbind can detach the listeners. unbind may run only once: it clears the
 * stored target first and throws on any later call.
 */
package com.selvidor.modules.main.me.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MatchSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; null afterwards, which is how a second unbind is
     * detected.
     */
    private MatchSettingsActivity target;

    /**
     * Only views that have click listeners are kept, because unbind must reach them again to
     * remove those listeners.
     */
    private View viewRelSettingMyInfo;
    private View viewTxOptionAny;
    private View viewTxOptionSingle;
    private View viewLinBack;
    private View viewTvExitMatch;
    private View viewRelPushSetting;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    public MatchSettingsActivity_ViewBinding(MatchSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MatchSettingsActivity_ViewBinding(final MatchSettingsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from source, and the description string
        // names the field and the method that depend on the view.
        view = Utils.findRequiredView(source, R.id.rel_setting_my_info, "field 'rel_setting_my_info' and method 'gotoMyMatchInfo'");
        target.rel_setting_my_info = Utils.castView(view, R.id.rel_setting_my_info, "field 'rel_setting_my_info'", RelativeLayout.class);
        viewRelSettingMyInfo = view;
        // The debouncing listener ignores repeated taps that arrive in quick succession, so a fast
        // double tap calls gotoMyMatchInfo only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoMyMatchInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tx_option_any, "field 'tx_option_any' and method 'setAny'");
        target.tx_option_any = Utils.castView(view, R.id.tx_option_any, "field 'tx_option_any'", TextView.class);
        viewTxOptionAny = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setAny();
            }
        });
        view = Utils.findRequiredView(source, R.id.tx_option_single, "field 'tx_option_single' and method 'setSingle'");
        target.tx_option_single = Utils.castView(view, R.id.tx_option_single, "field 'tx_option_single'", TextView.class);
        viewTxOptionSingle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setSingle();
            }
        });
        // These views have no click handler, so only the activity field is set and nothing is
        // retained here.
        target.edit_role = Utils.findRequiredViewAsType(source, R.id.edit_role, "field 'edit_role'", TextView.class);
        target.edit_lookingfor_role_invisible_iv = Utils.findRequiredViewAsType(source, R.id.edit_lookingfor_role_invisible_iv, "field 'edit_lookingfor_role_invisible_iv'", ImageView.class);
        target.edit_role_invisible_iv = Utils.findRequiredViewAsType(source, R.id.edit_role_invisible_iv, "field 'edit_role_invisible_iv'", ImageView.class);
        target.edit_lookingfor_role = Utils.findRequiredViewAsType(source, R.id.edit_lookingfor_role, "field 'edit_lookingfor_role'", TextView.class);
        target.rel_role = Utils.findRequiredViewAsType(source, R.id.rel_role, "field 'rel_role'", RelativeLayout.class);
        target.rel_lookingfor_role = Utils.findRequiredViewAsType(source, R.id.rel_lookingfor_role, "field 'rel_lookingfor_role'", RelativeLayout.class);
        target.role_ll = Utils.findRequiredViewAsType(source, R.id.role_ll, "field 'role_ll'", LinearLayout.class);
        // lin_back, tv_exit_match and rel_push_setting are click targets only, so the activity has
        // no field for them.
        view = Utils.findRequiredView(source, R.id.lin_back, "method 'finishThisPage'");
        viewLinBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishThisPage();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exit_match, "method 'exitMatchGame'");
        viewTvExitMatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitMatchGame();
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_push_setting, "method 'pushSetting'");
        viewRelPushSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other handlers, pushSetting receives the clicked view as its
                // argument.
                target.pushSetting(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field, so the clearing below still has the
        // activity while a repeat call sees null and throws.
        MatchSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these fields releases the activity's references to the view hierarchy.
        target.rel_setting_my_info = null;
        target.tx_option_any = null;
        target.tx_option_single = null;
        target.edit_role = null;
        target.edit_lookingfor_role_invisible_iv = null;
        target.edit_role_invisible_iv = null;
        target.edit_lookingfor_role = null;
        target.rel_role = null;
        target.rel_lookingfor_role = null;
        target.role_ll = null;

        // Each anonymous listener captures the activity, so removing it cuts the path from the
        // views back to the target.
        viewRelSettingMyInfo.setOnClickListener(null);
        viewRelSettingMyInfo = null;
        viewTxOptionAny.setOnClickListener(null);
        viewTxOptionAny = null;
        viewTxOptionSingle.setOnClickListener(null);
        viewTxOptionSingle = null;
        viewLinBack.setOnClickListener(null);
        viewLinBack = null;
        viewTvExitMatch.setOnClickListener(null);
        viewTvExitMatch = null;
        viewRelPushSetting.setOnClickListener(null);
        viewRelPushSetting = null;
    }
}
