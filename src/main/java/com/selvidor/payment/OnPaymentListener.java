/*
 * Receives payment outcomes: a result string, plus gold purchase success or failure.
 */
package com.selvidor.payment;

public interface OnPaymentListener {
    void onPayResult(String s);
    public void onBayGoldSucceed();

    public void onBayGoldFail();
}
