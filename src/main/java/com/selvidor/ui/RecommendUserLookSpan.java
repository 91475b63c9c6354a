/*
 * A span that colors its text in the app's green text color with no underline. It stores a moment
 * id and a count, and its onClick body is empty.
 */
package com.selvidor.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

/**
 * 推荐用户看更多
 */
public class RecommendUserLookSpan extends ClickableSpan {

    private String momentId;
    private final int count;

    public RecommendUserLookSpan(String momentId, int count) {
        this.momentId = momentId;
        this.count = count;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        //设置文字颜色
        ds.setColor(ContextCompat.getColor(TheLApp.getContext(), R.color.text_color_green));
        // 去掉下划线
        ds.setUnderlineText(false);

    }

    @Override
    public void onClick(View widget) {

    }
}
