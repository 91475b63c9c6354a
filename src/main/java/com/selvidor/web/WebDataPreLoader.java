/*
 * Fetches the data a web page needs while the page is still loading and hands it to the page as a
 * JavaScript global. The constructor normalizes the URL, registers for page callbacks and calls
 * start(), which takes a settings response from the SharedPrefUtils cache or from getSettings. The
 * settings' urls are then fetched together and zipped into one JSON object keyed by trimmed path.
 * notifyJSResult injects that object at once if onPageStarted has already matched mUrl, or parks
 * it in mJsResult until that callback arrives. Both requests deliver their results on the main
 * thread and are held in mDisposables until destroy().
 */
package com.selvidor.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selvidor.bean.web.WebConfigBean;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * web 页面数据预加载工具
 */
public class WebDataPreLoader implements WebViewPageListener {
    private final String TAG = "WebDataPreLoader";
    private WebView mWebView;
    private PackWebViewClient mWebViewClient;
    private Uri mUri;
    private boolean mPageStarted; //页面是否已开始加载
    private String mJsResult; //页面开始加载前获取到的web请求的接口请求结果，用于回传给web页面

    /**
     * Store name for cached settings responses, whose keys are the MD5 of mUrl.
     */
    private String mCacheSpName = "sp_web_cache";

    /**
     * Holds the settings request and the zipped fetch so destroy() cancels whichever is still
     * running; once disposed, RxJava also disposes anything added later at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Normalized page URL; onPageStarted compares it by exact string equality, so a page URL that
     * differs only in encoding or a trailing slash never triggers injection.
     */
    private String mUrl;


    /**
     * Strips the security_check prefix and the check page's own params and URL-decodes the target, because mUrl is what
     * onPageStarted compares against. Registers itself and starts fetching at once, so the data
     * may arrive before or after the page starts.
     */
    public WebDataPreLoader(WebView webView, PackWebViewClient webViewClient, String url) {
        this.mWebView = webView;
        this.mWebViewClient = webViewClient;
        //检测对 url 兼容处理
        if (url.startsWith(WebViewActivity.security_check)) { //兼容有白名单检测的场景
            String subUrl = url.substring(WebViewActivity.security_check.length());
            // The target is encoded, so a raw '&' starts the check page's own params (language, theme)
            subUrl = subUrl.split("&")[0];
            try {
                // Example: security_check + "a%2Fb%3Fx%3D1&theme=dark" splits to "a%2Fb%3Fx%3D1"
                // and decodes to "a/b?x=1".
                this.mUrl = URLDecoder.decode(subUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
        } else {
            this.mUrl = url;
        }

        mUri = Uri.parse(mUrl);

        // Registering before any request runs means a page start that happens while data is still
        // loading is recorded in mPageStarted rather than missed.
        mWebViewClient.addPageListener(this);
        start();
    }

    private void start() {
        L.d(TAG, "start mUri:" + mUri);
        // Hashing the normalized mUrl lets the same target, opened with or without the
        // security_check prefix, share one cache entry.
        final String md5 = MD5Utils.md5(mUrl);
        // Only whether refresh is present and non-empty matters, so ?refresh=0 still takes the
        // cache path.
        if (TextUtils.isEmpty(mUri.getQueryParameter("refresh"))) {
            //不加refresh参数，直接请求，不缓存
            httpGetSetting(md5, false);
        } else {
            //加了refresh参数，先从缓存读，如果缓存没有再请求并缓存起来
            String cache = SharedPrefUtils.getString(mCacheSpName, md5, null);
            boolean needRequest = TextUtils.isEmpty(cache);
            L.d(TAG, "start cache exist: " + !needRequest);
            if (needRequest) {
                httpGetSetting(md5, true);
            } else {
                // On a cache hit this runs synchronously inside the constructor; only the later
                // url fetch is asynchronous.
                handleSettingResponse(cache);
            }
        }
    }

    private void httpGetSetting(final String cacheKey, final boolean needCache) {
        String path = mUri.getPath();
        Map<String, String> parmas = new HashMap<>();
        // Every query parameter, refresh included, is forwarded; for a repeated key
        // getQueryParameter keeps only the first value.
        for (String key : mUri.getQueryParameterNames()) {
            parmas.put(key, mUri.getQueryParameter(key));
        }
        // Example: "/config/home/" becomes "config/home".
        path = fixedPath(path); //修改格式去掉首尾 /

        L.d(TAG, "init decode path:" + mUri.getPath() + " encodedPath:" + mUri.getEncodedPath() + " fixedPath:" + path);
        mDisposables.add(DefaultRequestService
                .createWebRequestService()
                .getSettings(path, 0L, parmas)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String responseBody) throws Exception {
                        L.d(TAG, "httpGetSetting accept " + responseBody);
                        // An empty body is neither cached nor processed, and request errors are
                        // only logged, so in both cases the page never receives
                        // TheLClientResponse.
                        if (!TextUtils.isEmpty(responseBody)) {
                            if (needCache) {
                                SharedPrefUtils.setString(mCacheSpName, cacheKey, responseBody);
                            }
                            handleSettingResponse(responseBody);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        L.d(TAG, "httpGetSetting error " + t);
                    }
                }));
    }

    private void handleSettingResponse(String result) {
        WebConfigBean webConfigBean = GsonUtils.getObject(result, WebConfigBean.class);
        // A null bean or an empty urls list ends the chain here without notifying the page.
        if (webConfigBean != null && webConfigBean.urls != null && webConfigBean.urls.size() > 0) {
            multiyRequest(webConfigBean.urls);
        }
    }

    // 用完后释放监听
    public void destroy() {
        mWebViewClient.removePageListener(this);
        // After this the instance cannot be restarted, because anything later added to the
        // disposed container is cancelled immediately.
        mDisposables.dispose();
    }

    /**
     * 并发请求所有链接
     */
    private void multiyRequest(final List<String> urls) {
        // Flowable i is built from urls.get(i), so results can later be matched to their URLs by
        // index.
        Flowable<String>[] flowables = new Flowable[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            Flowable<String> flowable = DefaultRequestService
                    .createWebRequestService()
                    .get(urls.get(i));
            flowables[i] = flowable;
        }
        // zip waits until every request has emitted one value and keeps source order; if any
        // single request fails, the error consumer runs and none of the results reach the page.
        mDisposables.add(Flowable
                .zip(Arrays.asList(flowables), new Function<Object[], List<String>>() {
                    @Override
                    public List<String> apply(Object[] value) throws Exception {
                        List<String> list = new ArrayList<String>();
                        for (Object string : value) {
                            list.add((String) string);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        //结果组装回调给JS
                        handleMultiRequestResults(urls, strings);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        L.d(TAG, "multiyRequest error " + t);
                    }
                }));
    }

    /**
     * 多个请求的结果返回后，就需要处理返回结果了
     * 最终结果就要按client内部的js需要的格式组装回调
     */
    private void handleMultiRequestResults(List<String> urls, List<String> strings) {
        // Each result is keyed by its URL's trimmed path, so host and query are dropped:
        // "/api/user/?id=1" becomes key "api/user", and two URLs with the same path leave only the
        // later response.
        JSONObject resultJson = new JSONObject();
        for (int i = 0; i < urls.size(); i++) {
            try {
                Uri uri = Uri.parse(urls.get(i));
                L.d(TAG, "setResults path:" + uri.getPath() + " encodedPath:" + uri.getEncodedPath());
                // A response that is not a JSON object throws here; the catch skips just that
                // entry and the rest are still sent.
                JSONObject resultItemJson = new JSONObject(strings.get(i));
                resultJson.put(fixedPath(uri.getPath()), resultItemJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sent even when every entry failed, in which case the page gets {}.
        notifyJSResult(resultJson.toString());
    }

    private void notifyJSResult(String result) {
        L.d(TAG, "setJSResult " + mPageStarted + " result:" + result);
        // Before the page has started, the result is parked in mJsResult and injected later by
        // onPageStarted.
        if (mPageStarted) {
            injectJSResult(result);
        } else {
            mJsResult = result;
        }
    }

    private void injectJSResult(String result) {
        // JSON object text is also a valid JavaScript object literal, so {"api/user":{...}}
        // becomes var TheLClientResponse={"api/user":{...}}; in the page.
        String js = "var TheLClientResponse=" + result + ";";
        mWebView.loadUrl("javascript:" + js);
    }

    private String fixedPath(String url) {
        try {
            // Removes at most one slash at each end: "//a//" gives "/a/". For "/" the bounds
            // become 1 and 0, substring throws, and the catch returns "/" unchanged; "" returns
            // "".
            int start = url.startsWith("/") ? 1 : 0;
            int end = url.endsWith("/") ? url.length() - 1 : url.length();
            return url.substring(start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        L.d(TAG, "onPageStarted url:" + url);
        // Only an exact match with mUrl counts, so redirects and other pages are ignored.
        if (url.equals(mUrl)) {
            // Stays true for the rest of the instance, so results that arrive later are injected
            // straight away.
            mPageStarted = true;
            // mJsResult is never cleared, so a later start of the same URL injects the parked
            // result again.
            if (!TextUtils.isEmpty(mJsResult)) {
                injectJSResult(mJsResult);
            }
            injectDebugConsole();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        L.d(TAG, "onPageFinished url:" + url);
    }

    private void injectDebugConsole() {
    }


}
