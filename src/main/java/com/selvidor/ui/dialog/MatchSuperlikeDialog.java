/*
 * A centered dialog fragment where the user types a short superlike message and sends it. Butter
 * Knife binds the views in onViewCreated, and then the dialog acts as the text watcher that keeps
 * the remaining-character counter current. The send button passes the typed text to the listener
 * set through setSuperlikeListener and closes the dialog. Close and cancel only dismiss it.
 * onDestroy hides the soft keyboard if the host activity still has a focused view.
 */
package com.selvidor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.ToastUtils;

import video.com.relavideolibrary.Utils.DensityUtils;

public class MatchSuperlikeDialog extends DialogFragment implements TextWatcher {

    @BindView(R.id.last_count)
    TextView last_count;
    @BindView(R.id.edit_superlike)
    EditText edit_superlike;

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.superlike_btn)
    void superlike_btn() {
        // The text is forwarded as typed, with no trimming or length cut. If no listener was set,
        // the dialog still closes.
        String text = edit_superlike.getText().toString();
        if (superlikeListener != null) {
            superlikeListener.superlike(text);
        }
        dismiss();
    }

    public static MatchSuperlikeDialog newInstance() {
        MatchSuperlikeDialog dialog = new MatchSuperlikeDialog();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.match_super_like_dialog_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the watcher is added, since edit_superlike is null until then.
        ButterKnife.bind(this, view);
        edit_superlike.addTextChangedListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The width is the screen width less 50 dp of margin, read from the app-wide display
        // metrics; on a 1080 px screen at 3x density that is 1080 - 150 = 930 px.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFadeAnim);
        Window window = dialog.getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER | Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为屏幕宽度减去50dp
        lp.width = AppInit.displayMetrics.widthPixels - DensityUtils.dp2px(50);

        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The activity may already be detached here, so each step checks for null before reaching
        // the focused view's window token.
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            if (inputMethodManager != null && inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The watcher only warns and counts; it does not block input. With 52 characters a toast
        // appears and the counter shows 50 - 52 = -2, and the toast repeats on each change while
        // over the limit.
        if (charSequence.length() > 50) {
            ToastUtils.showToastShort(getContext(), "最多填写50个字符");
        }
        last_count.setText(String.valueOf(50 - charSequence.length()));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Null until setSuperlikeListener is called; superlike_btn checks it before use.
     */
    private SuperlikeListener superlikeListener;

    public void setSuperlikeListener(SuperlikeListener superlikeListener) {
        this.superlikeListener = superlikeListener;
    }

    public interface SuperlikeListener {
        void superlike(String content);
    }
}
