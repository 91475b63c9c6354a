/*
 * Payment entry point: pay chooses a method by type string, while init and destroy bracket use.
 */
package com.belvivo.pay;

import android.app.Activity;

public interface IPayProxy {
    void init();

    void pay(String type, Activity activity, String payOrderInfo, OnPayStatusListener onPayStatusListener);

    void destroy();
}
