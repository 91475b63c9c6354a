/*
 * Binds the views of MyPurchasedStickerPacksActivity and connects the back button's click to the
 * activity. The constructor looks up each required view by id in a source view, stores it in the
 * activity's matching field, and sends clicks on the back container to onViewClicked. unbind
 * undoes this: it sets every bound field to null and removes the click listener. The binding keeps
 * the target and the clickable view so that unbind can reach them, and it can be called only once.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MyPurchasedStickerPacksActivity_ViewBinding implements Unbinder {
    private MyPurchasedStickerPacksActivity target;

    private View viewLinBack;

    /**
     * Binds against the activity's window decor view, so every id looked up below must exist in
     * the activity's content layout.
     */
    public MyPurchasedStickerPacksActivity_ViewBinding(MyPurchasedStickerPacksActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyPurchasedStickerPacksActivity_ViewBinding(final MyPurchasedStickerPacksActivity target, View source) {
        this.target = target;

        View view;
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        // lin_back is looked up once as a plain View and then cast to LinearLayout for the field.
        // The plain View is kept in viewLinBack so unbind can remove its click listener. The
        // description names both uses for the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.lin_back, "field 'linBack' and method 'onViewClicked'");
        target.linBack = Utils.castView(view, R.id.lin_back, "field 'linBack'", LinearLayout.class);
        viewLinBack = view;
        // The debouncing listener passes clicks on to target.onViewClicked and drops rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
        target.linMore = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'linMore'", LinearLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.imgReload = Utils.findRequiredViewAsType(source, R.id.img_reload, "field 'imgReload'", ImageView.class);
        target.txtReload = Utils.findRequiredViewAsType(source, R.id.txt_reload, "field 'txtReload'", TextView.class);
        target.linReload = Utils.findRequiredViewAsType(source, R.id.lin_reload, "field 'linReload'", LinearLayout.class);
        target.linDefault = Utils.findRequiredViewAsType(source, R.id.lin_default, "field 'linDefault'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before any field, so a second unbind finds null and throws instead
        // of touching the views again.
        MyPurchasedStickerPacksActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.linBack = null;
        target.txtTitle = null;
        target.imgMore = null;
        target.linMore = null;
        target.titleLayout = null;
        target.listView = null;
        target.imgReload = null;
        target.txtReload = null;
        target.linReload = null;
        target.linDefault = null;

        // Removing the listener drops the anonymous listener's hold on target, which was captured
        // in the constructor.
        viewLinBack.setOnClickListener(null);
        viewLinBack = null;
    }
}
