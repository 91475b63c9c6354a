/*
 * Connects MatchActivity's annotated fields and click methods to views. The two-argument
 * constructor finds each required view by id under the given root and casts it. It also routes
 * taps on back, iv_match_me and iv_like_list to the activity's methods through debouncing
 * listeners. The one-argument constructor uses the window's decor view as the root. unbind sets
 * every field to null and detaches the three listeners; a second call finds target null and
 * throws.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.selvidor.R;
import com.selvidor.modules.live.FlutterFrameLayout;
import com.selvidor.ui.slidecard.RevertCardSlidePanel;

public class MatchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings were already released.
     */
    private MatchActivity target;

    /**
     * Views that hold click listeners, kept so unbind can detach them.
     */
    private View backView;
    private View matchMeView;
    private View likeListView;

    public MatchActivity_ViewBinding(MatchActivity target) {
        // The content view must already be set, because views are looked up under the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MatchActivity_ViewBinding(final MatchActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has a different type;
        // the quoted text names the field in that error.
        target.match_loading_container = Utils.findRequiredViewAsType(view, R.id.match_loading_container, "field 'match_loading_container'", LinearLayout.class);
        target.match_empty_layout = Utils.findRequiredViewAsType(view, R.id.match_empty_layout, "field 'match_empty_layout'", LinearLayout.class);
        target.match_loading_anim = Utils.findRequiredViewAsType(view, R.id.match_loading_anim, "field 'match_loading_anim'", LottieAnimationView.class);
        target.fling_card_view = Utils.findRequiredViewAsType(view, R.id.fling_card_view, "field 'fling_card_view'", RevertCardSlidePanel.class);
        target.empty_view_img = Utils.findRequiredViewAsType(view, R.id.empty_view_img, "field 'empty_view_img'", ImageView.class);
        target.empty_view_txt = Utils.findRequiredViewAsType(view, R.id.empty_view_txt, "field 'empty_view_txt'", TextView.class);
        target.empty_view_btn = Utils.findRequiredViewAsType(view, R.id.empty_view_btn, "field 'empty_view_btn'", TextView.class);
        target.like_vip_tip = Utils.findRequiredViewAsType(view, R.id.like_vip_tip, "field 'like_vip_tip'", TextView.class);
        target.match_settings_tip = Utils.findRequiredView(view, R.id.match_settings_tip, "field 'match_settings_tip'");
        target.like_tip = Utils.findRequiredView(view, R.id.like_tip, "field 'like_tip'");
        target.flutter_container_fl = Utils.findRequiredViewAsType(view, R.id.flutter_container_fl, "field 'flutter_container_fl'", FlutterFrameLayout.class);
        target.no_permission_empty_layout = Utils.findRequiredViewAsType(view, R.id.no_permission_empty_layout, "field 'no_permission_empty_layout'", LinearLayout.class);
        target.no_permission_view_btn = Utils.findRequiredViewAsType(view, R.id.no_permission_view_btn, "field 'no_permission_view_btn'", TextView.class);
        backView = Utils.findRequiredView(view, R.id.back, "method 'back'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
        // quick double tap calls back only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        matchMeView = Utils.findRequiredView(view, R.id.iv_match_me, "method 'goToMyInfoActivity'");
        matchMeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToMyInfoActivity();
            }
        });
        likeListView = Utils.findRequiredView(view, R.id.iv_like_list, "method 'goToLikeMeListActivity'");
        likeListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToLikeMeListActivity();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so the field can be set to null before the view fields are
        // cleared.
        MatchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.match_loading_container = null;
        target.match_empty_layout = null;
        target.match_loading_anim = null;
        target.fling_card_view = null;
        target.empty_view_img = null;
        target.empty_view_txt = null;
        target.empty_view_btn = null;
        target.like_vip_tip = null;
        target.match_settings_tip = null;
        target.like_tip = null;
        target.flutter_container_fl = null;
        target.no_permission_empty_layout = null;
        target.no_permission_view_btn = null;

        backView.setOnClickListener(null);
        backView = null;
        matchMeView.setOnClickListener(null);
        matchMeView = null;
        likeListView.setOnClickListener(null);
        likeListView = null;
    }
}
