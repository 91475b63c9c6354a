/*
 * Shows a dismissible chat banner with a text summary. initData makes it visible only when the
 * text is non-empty, and the close button hides it with GONE.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.utils.L;

public class ChatMomentLayout extends RelativeLayout {

    @BindView(R.id.content_tv)
    TextView content_tv;

    private MomentsBean bean;


    public ChatMomentLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatMomentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatMomentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_chat_moment, this, true);
        ButterKnife.bind(this, view);
    }

    public void initData(MomentsBean momentsBean, String desc) {
        L.d("ChatMomentLayout", " previewSummary : " + desc);
        // An empty or null desc leaves visibility and text unchanged, so the layout stays in
        // whatever state its XML or an earlier call set.
        if (!TextUtils.isEmpty(desc)) {
            setVisibility(VISIBLE);
            content_tv.setText(desc);
        }
    }

    @OnClick(R.id.close_iv)
    void close() {
        // GONE removes the banner's space from its parent, and only a later initData call with
        // non-empty text shows it again.
        setVisibility(GONE);
    }
}
