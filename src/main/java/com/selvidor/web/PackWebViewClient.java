package com.selvidor.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * WebViewClient that passes the page start/finish of the WebView on to its page listeners
 * (e.g. WebDataPreLoader, which hands the pre-loaded data to the page once it starts).
 */
public class PackWebViewClient extends WebViewClient {
    private final List<WebViewPageListener> pageListeners = new CopyOnWriteArrayList<>();

    public void addPageListener(WebViewPageListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removePageListener(WebViewPageListener listener) {
        pageListeners.remove(listener);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        for (WebViewPageListener listener : pageListeners) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        for (WebViewPageListener listener : pageListeners) {
            listener.onPageFinished(view, url);
        }
    }
}
