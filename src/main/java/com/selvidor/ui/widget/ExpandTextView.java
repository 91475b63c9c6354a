/*
 * Text view that calls a listener, passing itself, after every draw. The callback therefore runs
 * on each redraw, not only when the text changes, so listeners should tolerate repeated calls.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandTextView extends AppCompatTextView {

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTextView();

    }

    /**
     * Optional. When it is null, drawing proceeds with no callback.
     */
    private TextChangedListener listener;

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws first, so the listener runs only after the current text has been
        // laid out and drawn.
        super.onDraw(canvas);

        if (listener != null) {
            listener.textChanged(this);
        }
    }

    private void initTextView() {
    }

    public interface TextChangedListener {
        void textChanged(TextView textView);
    }
}
