/*
 * Token response from a WX login: access and refresh tokens, expiry, openid, scope and unionid on
 * success, or errcode and errmsg on error.
 */
package com.selvidor.bean;

public class WXLoginBean {

    /**
     * access_token and errcode start as null, so a response that never set them leaves both null.
     */
    public String access_token = null;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;


    /**
     * 请求错误
     */
    public String errcode = null;
    public String errmsg;

    @Override
    public String toString() {
        // Prints all eight fields, including the values of both tokens.
        return "WXLoginBean{" +
                "access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                ", openid='" + openid + '\'' +
                ", scope='" + scope + '\'' +
                ", unionid='" + unionid + '\'' +
                ", errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }
}
