package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that breaks its text itself, character by character, so every line is filled to the
 * available width (plain word wrap leaves short lines when text mixes Latin words, CJK and emoji).
 */
public class AutoSplitTextView extends TextView {

    /** The text as set from outside, before any breaks were put in; each width splits this. */
    private CharSequence original;

    private String lastSplit;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED && available > 0) {
            if (!TextUtils.equals(getText(), lastSplit)) {
                original = getText();
            }
            String split = split(original.toString(), getPaint(), available);
            // The text already shown for this width is not set again.
            if (!TextUtils.equals(getText(), split)) {
                lastSplit = split;
                setText(split);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Inserts a line break before each character that would overflow the width. */
    static String split(String text, Paint paint, float width) {
        StringBuilder sb = new StringBuilder(text.length() + 8);
        String[] lines = text.replaceAll("\r", "").split("\n", -1);
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            float lineWidth = 0;
            for (int i = 0; i < line.length(); ) {
                int end = i + Character.charCount(line.codePointAt(i));
                float w = paint.measureText(line, i, end);
                if (lineWidth + w > width && lineWidth > 0) {
                    sb.append('\n');
                    lineWidth = 0;
                }
                sb.append(line, i, end);
                lineWidth += w;
                i = end;
            }
            if (l < lines.length - 1) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
