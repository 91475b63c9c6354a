/*
 * A character style that sets the text color from a color resource id and the text size from an sp
 * value each time the text is drawn.
 */
package com.selvidor.ui;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.core.content.ContextCompat;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.SizeUtils;

public class TextSpan extends CharacterStyle {

    private int mTextSize;
    private int mTextColor;

    public TextSpan(int size, int color) {
        mTextSize = size;
        mTextColor = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // mTextColor is resolved as a resource id, not an ARGB value. mTextSize is treated as sp
        // and converted to pixels through SizeUtils.sp2px at each draw.
        tp.setColor(ContextCompat.getColor(TheLApp.getContext(), mTextColor));
        tp.setTextSize(SizeUtils.sp2px(TheLApp.getContext(), mTextSize));
    }
}
