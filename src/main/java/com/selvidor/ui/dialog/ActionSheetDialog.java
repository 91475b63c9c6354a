/*
 * Builds a bottom sheet in two phases. builder() inflates ui_action_sheet and creates the Dialog,
 * so setTitle, the cancelable setters and show() all need it to have run first. addSheetItem only
 * records items. show() turns them into full-width rows 50 dp high in each item's colour, with 1
 * px divider views between them. Tapping a row runs its listener with the row's index and then
 * dismisses; the cancel button only dismisses.
 */
package com.selvidor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvidor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with an optional title, a list of items and a cancel button. Built with
 * new ActionSheetDialog(context).builder(), then the setters and addSheetItem, then show().
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each colour is a colour resource, resolved with ContextCompat when show() builds the
         * rows.
         */
        BLACK(R.color.ui_text_primary), RED(R.color.ui_text_red), BLUE(R.color.ui_text_blue);

        final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        /** which is the item's index, in the order the items were added. */
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout linItems;
    private final List<SheetItem> items = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_action_sheet, null);
        // The minimum width is set to the screen width in px, so the content is never narrower
        // than the screen.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        txtTitle = view.findViewById(R.id.ui_sheet_title);
        linItems = view.findViewById(R.id.ui_sheet_items);
        view.findViewById(R.id.ui_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read at tap time; it is assigned just below, before any tap
                // can happen.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored to the bottom left with a MATCH_PARENT width, the window fills the bottom
            // edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        // Passing empty text after a real title hides the title again.
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null colour falls back to BLACK, so show() never reads colorRes from null.
        items.add(new SheetItem(name, color == null ? SheetItemColor.BLACK : color, listener));
        return this;
    }

    public void show() {
        // Clearing first means a second show() rebuilds the rows from items instead of adding
        // duplicates.
        linItems.removeAllViews();
        // This is 50 dp in px: at density 3.0 a row is 150 px high.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int which = i;
            final SheetItem item = items.get(i);
            // Dividers go only between rows, so n items get n-1 lines.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_divider));
                linItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView text = new TextView(context);
            text.setText(item.name);
            text.setTextSize(17);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(ContextCompat.getColor(context, item.color.colorRes));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                    // The sheet is dismissed even when the item has no listener, so any row closes
                    // it.
                    dialog.dismiss();
                }
            });
            linItems.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        dialog.show();
    }
}
