/*
 * Row view that shows a debug entry's title and info text. Every constructor inflates the same
 * layout into the view and binds its two text views through Butter Knife, so initData() can be
 * called as soon as the view exists.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.bean.DebugItemInfo;

public class DebugInfoItemView extends RelativeLayout {
    @BindView(R.id.txt_debug_title)
    TextView title_tv;
    @BindView(R.id.txt_debug_info)
    TextView content_tv;

    public DebugInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DebugInfoItemView(Context context) {
        super(context);
        init(context);
    }

    public DebugInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // Attaching to this makes the layout's views direct children, and the call then returns
        // this view itself as the root to bind against.
        View view = li.inflate(R.layout.debug_item_view, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * info must be non-null. Its title and info fields are copied straight into the two text
     * views.
     */
    public void initData(DebugItemInfo info) {
        title_tv.setText(info.title);
        content_tv.setText(info.info);
    }
}
