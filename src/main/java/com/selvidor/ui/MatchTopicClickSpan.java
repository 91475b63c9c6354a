package com.selvidor.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selvidor.flutter.bridge.FlutterRouterConfig;

/**
 * Topic in a moment shown on the match screens: coloured without underline, a tap opens the
 * topic's page, looked up by its text.
 */
public class MatchTopicClickSpan extends ClickableSpan {

    private final CharSequence text;

    public MatchTopicClickSpan(CharSequence text) {
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#4BBABC"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        FlutterRouterConfig.Companion.gotoTagDetails(-1, text.toString());
    }
}
