/*
 * Page start and finish callbacks that WebDataPreLoader implements and registers with
 * PackWebViewClient.
 */
package com.selvidor.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * web页面的生命周期回调
 */
public interface WebViewPageListener {

    public void onPageFinished(WebView view, String url);

    public void onPageStarted(WebView view, String url, Bitmap favicon);
}
