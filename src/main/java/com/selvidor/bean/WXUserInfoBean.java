/*
 * User profile from WX with openid, nickname, sex, language, location, head image url and unionid,
 * plus errcode for a failed call.
 */
package com.selvidor.bean;

public class WXUserInfoBean {

    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;

    /**
     * Starts as null and keeps that value unless an error code is assigned.
     */
    public String errcode = null;

    @Override
    public String toString() {
        // Prints all ten fields; errcode comes before unionid, not in the order the fields are
        // declared.
        return "WXUserInfoBean{" +
                "openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", language='" + language + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", errcode='" + errcode + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
