/*
 * Contract for a payment method: pay from an Activity with a pay type, reporting to
 * OnPaymentListener, then destroy.
 */
package com.selvidor.payment;

import android.app.Activity;

public interface PaymentStrategy {
    void pay(Activity activity,String payType,OnPaymentListener mOnPaymentListener);
    void destroy();
}
