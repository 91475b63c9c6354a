/*
 * Binds the sticker-pack detail activity to its layout. The constructor looks up each required
 * view by id, casts it and writes it into the activity's fields, then attaches debounced click
 * listeners that call the activity's handler methods. unbind reverses this by nulling every bound
 * field and detaching both listeners. It may run only once after construction, because a second
 * call throws. The one-argument constructor binds against the activity window's decor view.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.ui.widget.emoji.PreviewGridView;

public class StickerPackDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity. It is set to null on unbind, and that null is how a
     * repeated unbind is detected.
     */
    private StickerPackDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener it attached to the go-to-user-page view.
     */
    private View view7f090def;
    private View view7f09067f;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs. Otherwise the required-view lookups find nothing and fail.
     */
    public StickerPackDetailActivity_ViewBinding(StickerPackDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StickerPackDetailActivity_ViewBinding(final StickerPackDetailActivity target, View source) {
        this.target = target;

        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", SimpleDraweeView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", SimpleDraweeView.class);
        target.avatarArea = Utils.findRequiredViewAsType(source, R.id.avatar_area, "field 'avatarArea'", RelativeLayout.class);
        target.relBg = Utils.findRequiredViewAsType(source, R.id.rel_bg, "field 'relBg'", RelativeLayout.class);
        target.txtAuthorName = Utils.findRequiredViewAsType(source, R.id.txt_author_name, "field 'txtAuthorName'", TextView.class);
        // Looked up as a plain View first because the same instance is both stored in the field
        // and given a click listener. The description string names both uses for the error raised
        // if the id is missing.
        view7f090def = Utils.findRequiredView(source, R.id.txt_go_to_user_page, "field 'txtGoToUserPage' and method 'onTxtGoToUserPageClicked'");
        target.txtGoToUserPage = Utils.castView(view7f090def, R.id.txt_go_to_user_page, "field 'txtGoToUserPage'", TextView.class);
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap reaches the
        // handler once.
        view7f090def.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTxtGoToUserPageClicked();
            }
        });
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", PreviewGridView.class);
        target.txtCopyright = Utils.findRequiredViewAsType(source, R.id.txt_copyright, "field 'txtCopyright'", TextView.class);
        target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'scrollMain'", ScrollView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.btnPurchase = Utils.findRequiredViewAsType(source, R.id.btn_purchase, "field 'btnPurchase'", TextView.class);
        target.relBottom = Utils.findRequiredViewAsType(source, R.id.rel_bottom, "field 'relBottom'", RelativeLayout.class);
        target.relPreview = Utils.findRequiredViewAsType(source, R.id.rel_preview, "field 'relPreview'", RelativeLayout.class);
        target.imgReload = Utils.findRequiredViewAsType(source, R.id.img_reload, "field 'imgReload'", ImageView.class);
        target.txtReload = Utils.findRequiredViewAsType(source, R.id.txt_reload, "field 'txtReload'", TextView.class);
        target.linReload = Utils.findRequiredViewAsType(source, R.id.lin_reload, "field 'linReload'", LinearLayout.class);
        // The back area has no field in the activity. It is bound only for its click handler, so
        // the reference lives here alone.
        view7f09067f = Utils.findRequiredView(source, R.id.lin_back, "method 'onLinBackClicked'");
        view7f09067f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLinBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        StickerPackDetailActivity target = this.target;
        // The first unbind clears target, so a repeat throws instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.imgAvatar = null;
        target.avatarArea = null;
        target.relBg = null;
        target.txtAuthorName = null;
        target.txtGoToUserPage = null;
        target.txtDesc = null;
        target.gridView = null;
        target.txtCopyright = null;
        target.scrollMain = null;
        target.progressBar = null;
        target.btnPurchase = null;
        target.relBottom = null;
        target.relPreview = null;
        target.imgReload = null;
        target.txtReload = null;
        target.linReload = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, each of
        // which captures the activity.
        view7f090def.setOnClickListener(null);
        view7f090def = null;
        view7f09067f.setOnClickListener(null);
        view7f09067f = null;
    }
}
