/*
 * A span colored a fixed teal with no underline. A click sends the span's text to the Flutter
 * router's tag details page, but only while TheLConstants.defaultFlag is true.
 */
package com.selvidor.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.FlutterRouterConfig;

public class TopicClickSpan extends ClickableSpan {

    private CharSequence text;

    public TopicClickSpan(CharSequence text) {
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //设置文字颜色
        ds.setColor(Color.parseColor("#4BBABC"));
        // 去掉下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // While the flag is false, clicks are ignored.
        if (!TheLConstants.defaultFlag) {
            return;
        }
        // -1 goes in the id position, and the stored text serves as the tag name.
        FlutterRouterConfig.Companion.gotoTagDetails(-1, text.toString());
    }
}
