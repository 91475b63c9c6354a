package com.selvidor.bean;

public class AuthReportBean {
    public long userId;
    /**
     * Seconds; for example, 90 means a minute and a half.
     */
    public long duration;//认证所花费时间（单位为s）
    public String client;//Android iOS
}
