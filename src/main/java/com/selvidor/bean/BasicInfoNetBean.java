/*
 * Envelope whose data field carries one BasicInfoBean.
 */
package com.selvidor.bean;

public class BasicInfoNetBean {
    public BasicInfoBean data;
}
