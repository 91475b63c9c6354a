/*
 * Pairs a userId with the number of times it was opened.
 */
package com.selvidor.bean;

/**
 * 打开次数过多次的userId
 */

public class UserInfoChatGuideBean {
    public String userId;
    public int openCount;

}
