/*
 * A fluent Builder records the title, message, button texts, listeners and colour, and create()
 * turns them into a CustomDialog. create() inflates ui_custom_dialog, fills it from those fields
 * and returns the dialog without showing it. A button appears only if its setter was called. The
 * divider between the buttons shows only when both buttons are present, and the whole button row
 * hides when neither is. The dialog is sized to 80% of the screen width, on the content view and
 * again on the window.
 */
package com.selvidor.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.selvidor.R;

/**
 * The app's alert dialog: optional title, a message and up to two buttons.
 */
public class CustomDialog extends android.app.Dialog {

    /**
     * theme is a style resource; create() always passes R.style.CustomDialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * These flags, not the text, decide whether a button shows, so a button set with null or
         * empty text still appears with the system OK or Cancel label.
         */
        private boolean hasPositive;
        private boolean hasNegative;
        /**
         * 0 means unset, and create() then keeps the layout's colour, so fully transparent
         * 0x00000000 can't be chosen here.
         */
        private int positiveColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            hasPositive = true;
            return this;
        }

        /**
         * textId is resolved right away with the builder's context.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            hasNegative = true;
            return this;
        }

        /** Text colour (ARGB) of the positive button. */
        public Builder setPositiveButtonColor(int color) {
            positiveColor = color;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.ui_custom_dialog, null);
            // The width is 80% of the screen width in px, so a screen 1080 px wide gives 864 px;
            // the height wraps the content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleView = layout.findViewById(R.id.ui_dialog_title);
            // A null or empty title removes the title view instead of leaving a blank line.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            ((TextView) layout.findViewById(R.id.ui_dialog_message)).setText(message);

            TextView positive = layout.findViewById(R.id.ui_dialog_positive);
            TextView negative = layout.findViewById(R.id.ui_dialog_negative);
            bindButton(dialog, positive, hasPositive, positiveText, android.R.string.ok, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negative, hasNegative, negativeText, android.R.string.cancel, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // This runs after bindButton and changes only the colour, not whether the positive
            // button shows.
            if (positiveColor != 0) {
                positive.setTextColor(positiveColor);
            }
            layout.findViewById(R.id.ui_dialog_button_divider).setVisibility(hasPositive && hasNegative ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.ui_dialog_buttons).setVisibility(hasPositive || hasNegative ? View.VISIBLE : View.GONE);

            // The same 80% width is set on the window itself; this is skipped when getWindow()
            // returns null.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        // A button without a listener just closes the dialog; an empty label gets the default one.
        private void bindButton(final CustomDialog dialog, TextView button, boolean shown, String text, int defaultText,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A hidden button gets neither a text nor a click listener.
            if (!shown) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(TextUtils.isEmpty(text) ? context.getString(defaultText) : text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and
                    // it must dismiss the dialog itself if the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
