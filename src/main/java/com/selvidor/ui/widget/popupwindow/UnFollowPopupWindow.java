/*
 * Full-screen popup whose layout shows a confirm prompt naming the user. The confirm button closes
 * it and then calls the OnUnFollowListener if one is set; the cancel button and taps on the
 * surrounding area only close it. The listener is read at click time, so it may be set after
 * construction.
 */
package com.selvidor.ui.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvidor.R;

/**
 * Bottom popup that asks to confirm unfollowing a user; only the confirm button reaches the
 * listener, cancel and outside taps just close it.
 */
public class UnFollowPopupWindow extends PopupWindow {

    public interface OnUnFollowListener {
        void onUnFollow();
    }

    private OnUnFollowListener onUnFollowListener;

    public UnFollowPopupWindow(Context context, String nickName) {
        super(LayoutInflater.from(context).inflate(R.layout.ui_unfollow_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The title shows the formatted confirm message, with a null nickName shown as an empty
        // name.
        View view = getContentView();
        ((TextView) view.findViewById(R.id.ui_unfollow_title)).setText(context.getString(R.string.ui_unfollow_confirm, nickName == null ? "" : nickName));
        view.findViewById(R.id.ui_unfollow_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so listener code sees it
                // already closed.
                dismiss();
                if (onUnFollowListener != null) {
                    onUnFollowListener.onUnFollow();
                }
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.ui_unfollow_cancel).setOnClickListener(close);
        // the dimmed area above the sheet
        view.setOnClickListener(close);
        // Semi-transparent black backdrop behind the sheet.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setOutsideTouchable(true);
    }

    public void setOnUnFollowListener(OnUnFollowListener listener) {
        onUnFollowListener = listener;
    }
}
