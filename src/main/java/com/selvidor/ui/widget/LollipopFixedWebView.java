/*
 * WebView subclass whose constructors route the incoming Context through getFixedContext before
 * passing it to WebView.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    /**
     * WebView added this four-argument constructor in API level 21, so it cannot run on older
     * devices.
     */
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    /**
     * Returns the given context unchanged, so every constructor behaves like the matching WebView
     * constructor.
     */
    private static Context getFixedContext(Context context) {
        return context;
    }
}
