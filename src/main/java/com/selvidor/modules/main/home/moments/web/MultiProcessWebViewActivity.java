package com.selvidor.modules.main.home.moments.web;

/**
 * 多进程的webView
 *
 */
public class MultiProcessWebViewActivity extends WebViewActivity {
}
