/*
 * Holds the server's delivery status for an in-app purchase order.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class GoogleIapNotifyResultBean extends BaseDataBean implements Serializable {
    public int received;//0标识未交付，1表示服务端已交付，-1表示没有在数据库里面查询到订单
}
