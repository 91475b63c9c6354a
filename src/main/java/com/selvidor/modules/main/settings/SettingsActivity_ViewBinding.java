/*
 * Binds the settings screen's views into fields of a SettingsActivity and releases them again. A
 * constructor looks up each view by resource ID under a root view, checks its type and stores it
 * in the matching activity field. unbind() then nulls every one of those fields and detaches from
 * the activity. The views must be bound before the activity reads any field, and unbind() may run
 * only once per binding.
 */
package com.selvidor.modules.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvidor.R;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps this object after binding and calls
 * unbind() on it later to drop the view references.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is non-null from construction until unbind() clears
     * it, and unbind() uses that to detect a second call.
     */
    private SettingsActivity target;

    /**
     * Used when the activity's own window holds the layout; the layout must already be set, or the
     * lookups below will not find the views.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Delegates with the window's decor view as the search root, so any view in the activity's
        // hierarchy can be found by ID.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes the search root explicitly, so the same bindings also work when the views sit under
     * some other root view.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        // Kept so that unbind() knows which activity's fields to null.
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the ID is missing under source or
        // the view is not of the given class. The quoted text names the field in that message, so
        // a layout change that drops a view fails here at once, not later with a null field.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.linBack = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'linBack'", LinearLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
        target.linMore = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'linMore'", LinearLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.relMyblock = Utils.findRequiredViewAsType(source, R.id.rel_myblock, "field 'relMyblock'", RelativeLayout.class);
        target.relMyBlockUserMoments = Utils.findRequiredViewAsType(source, R.id.rel_myBlockUserMoments, "field 'relMyBlockUserMoments'", RelativeLayout.class);
        target.linMySettings = Utils.findRequiredViewAsType(source, R.id.lin_my_settings, "field 'linMySettings'", LinearLayout.class);
        // The class argument must match the widget declared in the layout; this row expects the
        // kyleduo SwitchButton, not a plain ImageView, despite the img prefix.
        target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", SwitchButton.class);
        target.relMessagesound = Utils.findRequiredViewAsType(source, R.id.rel_messagesound, "field 'relMessagesound'", RelativeLayout.class);
        target.linSoundSettings = Utils.findRequiredViewAsType(source, R.id.lin_sound_settings, "field 'linSoundSettings'", LinearLayout.class);
        // Field names mix camelCase and underscore styles, and each lookup must use the exact
        // field name, because the assignment targets that field directly.
        target.txt_switch_title = Utils.findRequiredViewAsType(source, R.id.txt_switch_title, "field 'txt_switch_title'", TextView.class);
        target.imgAutoplayWifi = Utils.findRequiredViewAsType(source, R.id.img_autoplay_wifi, "field 'imgAutoplayWifi'", SwitchButton.class);
        target.relAutoplayWifi = Utils.findRequiredViewAsType(source, R.id.rel_autoplay_wifi, "field 'relAutoplayWifi'", RelativeLayout.class);
        target.imgAutoplayMobile = Utils.findRequiredViewAsType(source, R.id.img_autoplay_mobile, "field 'imgAutoplayMobile'", SwitchButton.class);
        target.relAutoplayMobile = Utils.findRequiredViewAsType(source, R.id.rel_autoplay_mobile, "field 'relAutoplayMobile'", RelativeLayout.class);
        target.linVideoSettings = Utils.findRequiredViewAsType(source, R.id.lin_video_settings, "field 'linVideoSettings'", LinearLayout.class);
        target.imgFollowPush = Utils.findRequiredViewAsType(source, R.id.img_follow_push, "field 'imgFollowPush'", SwitchButton.class);
        target.relFollowPush = Utils.findRequiredViewAsType(source, R.id.rel_follow_push, "field 'relFollowPush'", RelativeLayout.class);
        target.imgWinkPush = Utils.findRequiredViewAsType(source, R.id.img_wink_push, "field 'imgWinkPush'", SwitchButton.class);
        target.relWinkPush = Utils.findRequiredViewAsType(source, R.id.rel_wink_push, "field 'relWinkPush'", RelativeLayout.class);
        target.imgMsgPush = Utils.findRequiredViewAsType(source, R.id.img_msg_push, "field 'imgMsgPush'", SwitchButton.class);
        target.relMsgPush = Utils.findRequiredViewAsType(source, R.id.rel_msg_push, "field 'relMsgPush'", RelativeLayout.class);
        target.imgNewlikePush = Utils.findRequiredViewAsType(source, R.id.img_newlike_push, "field 'imgNewlikePush'", SwitchButton.class);
        target.relNewlikePush = Utils.findRequiredViewAsType(source, R.id.rel_newlike_push, "field 'relNewlikePush'", RelativeLayout.class);
        target.imgMomentCommentPush = Utils.findRequiredViewAsType(source, R.id.img_moment_comment_push, "field 'imgMomentCommentPush'", SwitchButton.class);
        target.relMomentCommentPush = Utils.findRequiredViewAsType(source, R.id.rel_moment_comment_push, "field 'relMomentCommentPush'", RelativeLayout.class);
        target.imgReplyPush = Utils.findRequiredViewAsType(source, R.id.img_reply_push, "field 'imgReplyPush'", SwitchButton.class);
        target.relReplyPush = Utils.findRequiredViewAsType(source, R.id.rel_reply_push, "field 'relReplyPush'", RelativeLayout.class);
        // Typed as LinearLayout, so the layout element with this ID must be a LinearLayout or one
        // of its subclasses, or the type check above throws.
        target.wideDivider = Utils.findRequiredViewAsType(source, R.id.wide_divider, "field 'wideDivider'", LinearLayout.class);
        target.imgLivePush = Utils.findRequiredViewAsType(source, R.id.img_live_push, "field 'imgLivePush'", SwitchButton.class);
        target.relLivePush = Utils.findRequiredViewAsType(source, R.id.rel_live_push, "field 'relLivePush'", RelativeLayout.class);
        target.imgVideoPush = Utils.findRequiredViewAsType(source, R.id.img_video_push, "field 'imgVideoPush'", SwitchButton.class);
        target.relVideoPush = Utils.findRequiredViewAsType(source, R.id.rel_video_push, "field 'relVideoPush'", RelativeLayout.class);
        target.imgThemePush = Utils.findRequiredViewAsType(source, R.id.img_theme_push, "field 'imgThemePush'", SwitchButton.class);
        target.relThemePush = Utils.findRequiredViewAsType(source, R.id.rel_theme_push, "field 'relThemePush'", RelativeLayout.class);
        target.linPushSettings = Utils.findRequiredViewAsType(source, R.id.lin_push_settings, "field 'linPushSettings'", LinearLayout.class);
        target.relRecordPush = Utils.findRequiredViewAsType(source, R.id.rel_record_push, "field 'relRecordPush'", RelativeLayout.class);
        // The ID and the field name differ here: the view with ID img_record_push goes into
        // imgRecordView, and any error message names the field, not the ID.
        target.imgRecordView = Utils.findRequiredViewAsType(source, R.id.img_record_push, "field 'imgRecordView'", SwitchButton.class);
        // These three match switches are bound without a row container of their own, unlike the
        // push rows above, which bind both a row and a switch.
        target.img_match_likeMe_push = Utils.findRequiredViewAsType(source, R.id.img_match_likeMe_push, "field 'img_match_likeMe_push'", SwitchButton.class);
        target.img_match_superLike_push = Utils.findRequiredViewAsType(source, R.id.img_match_superLike_push, "field 'img_match_superLike_push'", SwitchButton.class);
        target.img_match_perfect = Utils.findRequiredViewAsType(source, R.id.img_match_perfect, "field 'img_match_perfect'", SwitchButton.class);
        target.tv_sound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tv_sound'", TextView.class);
        target.who_like_me_switch = Utils.findRequiredViewAsType(source, R.id.who_like_me_switch, "field 'who_like_me_switch'", SwitchButton.class);
        // The homepage entries come in pairs: a RelativeLayout row followed by its SwitchButton,
        // each bound under its own ID.
        target.rel_homepage_photo_wall_push = Utils.findRequiredViewAsType(source, R.id.rel_homepage_photo_wall_push, "field 'rel_homepage_photo_wall_push'", RelativeLayout.class);
        target.sw_homepage_photo_wall_push = Utils.findRequiredViewAsType(source, R.id.sw_homepage_photo_wall_push, "field 'sw_homepage_photo_wall_push'", SwitchButton.class);
        target.rel_homepage_avatar_push = Utils.findRequiredViewAsType(source, R.id.rel_homepage_avatar_push, "field 'rel_homepage_avatar_push'", RelativeLayout.class);
        target.sw_homepage_avatar_push = Utils.findRequiredViewAsType(source, R.id.sw_homepage_avatar_push, "field 'sw_homepage_avatar_push'", SwitchButton.class);
        target.rel_homepage_about_me_push = Utils.findRequiredViewAsType(source, R.id.rel_homepage_about_me_push, "field 'rel_homepage_about_me_push'", RelativeLayout.class);
        target.sw_homepage_about_me_push = Utils.findRequiredViewAsType(source, R.id.sw_homepage_about_me_push, "field 'sw_homepage_about_me_push'", SwitchButton.class);
        target.rel_homepage_profile_push = Utils.findRequiredViewAsType(source, R.id.rel_homepage_profile_push, "field 'rel_homepage_profile_push'", RelativeLayout.class);
        target.sw_homepage_profile_push = Utils.findRequiredViewAsType(source, R.id.sw_homepage_profile_push, "field 'sw_homepage_profile_push'", SwitchButton.class);
        target.rel_homepage_follow_tag_push = Utils.findRequiredViewAsType(source, R.id.rel_homepage_follow_tag_push, "field 'rel_homepage_follow_tag_push'", RelativeLayout.class);
        target.sw_homepage_follow_tag_push = Utils.findRequiredViewAsType(source, R.id.sw_homepage_follow_tag_push, "field 'sw_homepage_follow_tag_push'", SwitchButton.class);
    }

    /**
     * Releases every field this binding set, so the activity no longer holds its views once the
     * screen is torn down.
     */
    @Override
    public void unbind() {
        // Copied to a local so that the field can be cleared before the nulling below while the
        // fields are still reachable.
        SettingsActivity target = this.target;
        // A second unbind() finds target already null and throws, which makes a double release
        // fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so even if code below failed, a repeat call would still be rejected as
        // already cleared.
        this.target = null;

        // Every field assigned in the constructor is nulled here. When a binding is added or
        // removed above, the matching line here must change too, or a view reference is left
        // behind.
        target.imgBack = null;
        target.linBack = null;
        target.txtTitle = null;
        target.imgMore = null;
        target.linMore = null;
        target.titleLayout = null;
        target.relMyblock = null;
        target.relMyBlockUserMoments = null;
        target.linMySettings = null;
        target.imgMessage = null;
        target.relMessagesound = null;
        target.linSoundSettings = null;
        target.txt_switch_title = null;
        target.imgAutoplayWifi = null;
        target.relAutoplayWifi = null;
        target.imgAutoplayMobile = null;
        target.relAutoplayMobile = null;
        target.linVideoSettings = null;
        target.imgFollowPush = null;
        target.relFollowPush = null;
        target.imgWinkPush = null;
        target.relWinkPush = null;
        target.imgMsgPush = null;
        target.relMsgPush = null;
        target.imgNewlikePush = null;
        target.relNewlikePush = null;
        target.imgMomentCommentPush = null;
        target.relMomentCommentPush = null;
        target.imgReplyPush = null;
        target.relReplyPush = null;
        target.wideDivider = null;
        target.imgLivePush = null;
        target.relLivePush = null;
        target.imgVideoPush = null;
        target.relVideoPush = null;
        target.imgThemePush = null;
        target.relThemePush = null;
        target.linPushSettings = null;
        target.relRecordPush = null;
        target.imgRecordView = null;
        target.img_match_likeMe_push = null;
        target.img_match_superLike_push = null;
        target.img_match_perfect = null;
        target.tv_sound = null;
        target.who_like_me_switch = null;
        target.rel_homepage_photo_wall_push = null;
        target.sw_homepage_photo_wall_push = null;
        target.rel_homepage_avatar_push = null;
        target.sw_homepage_avatar_push = null;
        target.rel_homepage_about_me_push = null;
        target.sw_homepage_about_me_push = null;
        target.rel_homepage_profile_push = null;
        target.sw_homepage_profile_push = null;
        target.rel_homepage_follow_tag_push = null;
        // Last of the homepage pair; the list mirrors the constructor's order, which makes a
        // missing entry easy to spot.
        target.sw_homepage_follow_tag_push = null;
    }
}
