/*
 * One payment method, which starts a payment for an order string and releases its resources.
 */
package com.belvivo.pay;

import android.app.Activity;

public interface IPayment {
    void pay(Activity activity, String payOrderInfo, OnPayStatusListener onPayStatusListener);

    void destroy();
}
