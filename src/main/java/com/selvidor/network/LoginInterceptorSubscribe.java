/*
 * Subscriber for login calls that requests items whenever the network is connected, without the
 * inherited logged-in flag or counter checks.
 */
package com.selvidor.network;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.NetworkUtils;

import org.reactivestreams.Subscription;

/**
 * Login 使用的错误监听者
 *
 * @param <T>
 */
public class LoginInterceptorSubscribe<T> extends InterceptorSubscribe<T> {

    @Override
    public void onSubscribe(Subscription s) {
        if (NetworkUtils.isNetworkConnected(TheLApp.context)) {
            s.request(Integer.MAX_VALUE);
        }
    }
}
