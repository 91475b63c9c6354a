/*
 * Response holder for an order's status; isOrderFinish reports true only when the nested data is
 * present and its status equals 3.
 */
package com.selvidor.bean.payment;

import com.selvidor.base.BaseDataBean;

public class OrderStatusBean extends BaseDataBean {
    /**
     * 订单状态，3 表示订单完成
     */
    public Data data;

    public boolean isOrderFinish() {
        if (data != null) {
            return data.status == 3 ? true : false;
        }
        return false;
    }

    public class Data {
        public int status;
        public String order_id;

    }
}
