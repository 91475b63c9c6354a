/*
 * Shows the dialog_free_gold layout with a message formatted from the gold amount and offers two
 * exits, close and get-it-now. Each exit dismisses the dialog and then informs an optional
 * listener.
 */
package com.selvidor.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

public class FreeGoldDialogFragment extends DialogFragment {

    @BindView(R.id.content_tv)
    TextView content_tv;
    /**
     * Stays 0 unless setGold runs before onViewCreated, since that is the only place the amount is
     * read.
     */
    private int gold = 0;

    public interface OnAcceptListener {
        void onAccept();

        void onClose();
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    private OnAcceptListener mOnAcceptListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_free_gold, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gold value is the format argument of the free_gold2 string, so setGold(50) makes 50
        // the value substituted into the text.
        content_tv.setText(TheLApp.getContext().getString(R.string.free_gold2, gold));
    }

    @OnClick(R.id.close_iv)
    void onClose() {
        // Here dismiss runs before the listener, which is the reverse of DeleteMsgDialog's order.
        dismiss();

        if (mOnAcceptListener != null) {
            mOnAcceptListener.onClose();
        }
    }

    @OnClick(R.id.get_it_right_now_tv)
    void getItRightNow() {
        dismiss();

        if (mOnAcceptListener != null) {
            mOnAcceptListener.onAccept();
        }
    }

    public void setOnAcceptListener(OnAcceptListener mOnAcceptListener) {
        this.mOnAcceptListener = mOnAcceptListener;
    }
}
