/*
 * Process-wide singleton that sends each pay call to a new PaymentService built for the given
 * type. It keeps the listener and the latest service so that destroy can release that service.
 */
package com.belvivo.pay;

import android.app.Activity;

public class PayProxyImpl implements IPayProxy {

    private static final PayProxyImpl INSTANCE = new PayProxyImpl();
    public OnPayStatusListener mOnPayStatusListener;

    private IPayment payment;

    private PayProxyImpl() {

    }

    public static PayProxyImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
    }

    @Override
    public void pay(String type, Activity activity, String payOrderInfo, OnPayStatusListener onPayStatusListener) {
        mOnPayStatusListener = onPayStatusListener;
        // Each call replaces the stored service, so destroy only reaches the one from the most
        // recent pay.
        payment = new PaymentService(type);
        payment.pay(activity, payOrderInfo, onPayStatusListener);
    }

    @Override
    public void destroy() {
        // The field is null until the first pay call, so calling destroy before any payment does
        // nothing.
        if (payment != null) {
            payment.destroy();
        }
    }
}
