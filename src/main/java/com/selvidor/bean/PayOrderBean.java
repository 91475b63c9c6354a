/*
 * Holds a created order: the fields of BaseDataBean plus a nested Data with the trade number,
 * in-app product id and total fee. toString prints both levels, the base part through
 * super.toString().
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

/**
 * Answer of the v1 order-create call: the order to pay.
 */
public class PayOrderBean extends BaseDataBean {
    public Data data;

    @Override
    public String toString() {
        return "PayOrderBean{" + super.toString() + ", data=" + data + '}';
    }

    public static class Data {
        public String outTradeNo;
        public String iapId;
        public double totalFee;

        @Override
        public String toString() {
            return "Data{outTradeNo='" + outTradeNo + "', iapId='" + iapId + "', totalFee=" + totalFee + '}';
        }
    }
}
