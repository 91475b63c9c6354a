/*
 * Reactive Streams subscriber that routes each emitted item and error through the shared ErrorCode
 * handling. On subscribe it requests items only when the saved "has_logged" flag is true, the
 * network is connected and its counter is within 80. It cancels when the counter is over the
 * limit, and otherwise does nothing. Each BaseDataBean item is handled with the trace. An HTTP
 * error body is parsed and handled, a timeout becomes an analytics record, and other errors go to
 * the native log. onError always ends by calling onComplete.
 */
package com.selvidor.network;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.analytics.AnalyticsBean;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.live.LiveUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.NetworkUtils;
import com.selvidor.utils.ShareFileUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class InterceptorSubscribe<T> implements Subscriber<T> {

    private String TAG = "InterceptorSubscribe";

    protected boolean hasErrorCode = false;

    protected BaseDataBean errDataBean = null;

    public InterceptorSubscribe() {
    }

    private String trace;

    public InterceptorSubscribe(String trace) {
        this.trace = trace;
    }

    /**
     * Per-instance counter: incremented on each subscribe, decremented on each onNext and onError.
     * Example: the 81st subscribe on one instance with no decrements cancels instead of
     * requesting.
     */
    private int requestCount = 0;
    private static final int MAX_REQUEST_COUNT = 80;

    @Override
    public void onSubscribe(Subscription s) {
        requestCount++;

        // When not logged in or offline, neither request nor cancel is called, so no items are
        // delivered.
        if (ShareFileUtils.getBoolean("has_logged", false)) {
            if (NetworkUtils.isNetworkConnected(TheLApp.context)) {
                if (requestCount <= MAX_REQUEST_COUNT) {
                    s.request(Integer.MAX_VALUE);
                } else {
                    try {
                        s.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onNext(T t) {
        L.i(TAG, "data=" + t.toString() + ",class=" + t.getClass().getName());
        try {
            if (t instanceof BaseDataBean) {
                BaseDataBean baseDataBean = (BaseDataBean) t;
                // Overwritten by each item, so it reflects only the latest BaseDataBean.
                hasErrorCode = ErrorCode.getInstance().handlerErrorDataCallBack(baseDataBean, trace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestCount--;
    }

    @Override
    public void onError(Throwable e) {
        L.d(TAG, " onError : " + e.getMessage());
        requestCount--;
        try {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;

                String responseBody = httpException.response().errorBody().string();
                NativeLog.log(TheLApp.getContext(), TAG, " onError " + trace + " body " + responseBody);

                // The parsed bean is kept in the field for subclasses and handled through the
                // overload with an empty trace.
                errDataBean = GsonUtils.getObject(responseBody, BaseDataBean.class);
                if (errDataBean == null) {
                    L.d(TAG, " onError baseDataBean gson null");
                } else {
                    ErrorCode.getInstance().handlerErrorDataCallBack(errDataBean);
                }
            } else if (e instanceof SocketTimeoutException) {
                try {
                    String message = ((SocketTimeoutException) e).getMessage();
                    L.d(TAG, " text " + message);

                    // The timeout is reported with the current time in milliseconds, the exception
                    // message, the trace as the api name, and the log type "api_timeout".
                    AnalyticsBean bean = new AnalyticsBean();
                    bean.time = "" + System.currentTimeMillis();

                    bean.body = message;
                    bean.api = trace;
                    bean.logType = "api_timeout";

                    LiveUtils.pushLivePointLog(bean);

                    L.d(TAG, " timeout trace " + trace);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                NativeLog.log(TheLApp.getContext(), TAG, "onError else " + trace, e);
            }
        } catch (IOException e1) {
            // Only an IOException from reading the error body is caught here.
            e1.printStackTrace();
        }
        // Called after every error, so an overridden onComplete runs on both success and failure
        // paths.
        onComplete();
    }

    @Override
    public void onComplete() {
        L.d(TAG, " onComplete : ");
    }

}
