/*
 * Callback that reports a payment's result as an int source and a string status.
 */
package com.belvivo.pay;

public interface OnPayStatusListener {
    void onPayStatus(int paySource, String status);
}
