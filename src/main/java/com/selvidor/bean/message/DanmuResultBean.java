package com.selvidor.bean.message;

/**
 * 发送弹幕后，接收返回信息的javabean
 *
 */
public class DanmuResultBean {
    // 如果当前弹幕处于入场状态,则下列字段无意义
    public int goldBalance;// 剩余金币
    public boolean success;// 弹幕发送成功/失败
}
