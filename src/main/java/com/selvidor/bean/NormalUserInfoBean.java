/*
 * Basic user info; the nickname and nickName spellings are kept as two separate fields.
 */
package com.selvidor.bean;

public class NormalUserInfoBean {
    public long userId;
    public String avatar;
    public String nickname;
    public String nickName;
}
