/*
 * Shows a confirm/cancel dialog built from the dialog_confirm layout and reports the choice to an
 * optional listener. Both buttons notify the listener first and then dismiss the dialog.
 */
package com.selvidor.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;

public class DeleteMsgDialog extends DialogFragment {

    public interface OnDeleteMsgListener {
        void onConfirm();

        void onCancel();
    }

    private OnDeleteMsgListener mOnDeleteMsgListener;

    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;
    @BindView(R.id.cancel_tv)
    TextView cancel_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal must be requested before the dialog's content is set, which is why it
        // happens here while the view is still being created; the transparent background lets the
        // layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        // Binding fills content_tv, confirm_tv and cancel_tv and wires the two @OnClick handlers.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.confirm_tv)
    void onConfirm() {
        // With no listener set, the tap still dismisses the dialog; when a listener is set, it is
        // called before dismiss.
        if (mOnDeleteMsgListener != null) mOnDeleteMsgListener.onConfirm();
        dismiss();
    }

    @OnClick(R.id.cancel_tv)
    void onCancel() {
        if (mOnDeleteMsgListener != null) mOnDeleteMsgListener.onCancel();
        dismiss();
    }

    public void setOnDeleteMsgListener(OnDeleteMsgListener mOnDeleteMsgListener) {
        this.mOnDeleteMsgListener = mOnDeleteMsgListener;
    }
}
