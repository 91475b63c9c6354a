// Stand-in for the Alipay / WeChat Pay SDK payment services (billing can't be had here): every payment
// answers unpaid (PAY_STATUS_FAILED) on the main thread, as the SDKs answer after their own screen.
package com.belvivo.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaymentService implements IPayment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String type;

    public PaymentService(String type) {
        this.type = type;
    }

    @Override
    public void pay(Activity activity, String payOrderInfo, OnPayStatusListener onPayStatusListener) {
        handler.post(() -> onPayStatusListener.onPayStatus(PayConstants.PAY_STATUS_FAILED, type + ": unpaid"));
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
