/*
 * Constants shared by the payment code: payment type strings with their matching source tags, int
 * success and failure codes, and a nested set of numeric payment type codes.
 */
package com.belvivo.pay;

public class PayConstants {
    public static final int PAY_TYPE_SANDBOX = 1;
    public static final String PAY_TYPE_WXPAY = "wxpay";
    public static final String PAY_TYPE_ALIPAY = "alipay";

    public static final String WXPAY_SOURCE = "android-wx";
    public static final String ALIPAY_SOURCE = "android-alipay";

    /**
     * Success is 1 and failure is 0.
     */
    public static final int PAY_STATUS_SUCCESS = 1;
    public static final int PAY_STATUS_FAILED = 0;

    /**
     * These type codes run from 1 to 8 and form their own scheme, so PAY_TYPE_ALIPAY here is 3,
     * unrelated to the string "alipay" above.
     */
    public static class NewPayConstants {
        public static final int PAY_TYPE_APPLE_PAY = 1;
        public static final int PAY_TYPE_GOOGLE_PAY = 2;
        public static final int PAY_TYPE_ALIPAY = 3;
        public static final int PAY_TYPE_ALIPAY_WEB = 4;
        public static final int PAY_TYPE_WECHAT_APP = 5;
        public static final int PAY_TYPE_UNION_PAY = 6;
        public static final int PAY_TYPE_WECHAT_H5 = 7;
        public static final int PAY_TYPE_WECHAT_MINI = 8;

    }

}
