/*
 * Colors its text a fixed grey-teal and removes the underline, so mentions look like links. Its
 * onClick has an empty body.
 */
package com.selvidor.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MentionedUserSpan extends ClickableSpan {
    public MentionedUserSpan() {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //设置文字颜色
        ds.setColor(Color.parseColor("#80B2B5"));
        // 去掉下划线
        ds.setUnderlineText(false);

    }

    @Override

    public void onClick(View widget) {

    }

}
