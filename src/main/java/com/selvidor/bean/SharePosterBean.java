/*
 * Serializable data for a share poster: user identity, avatar, image, moment text, and from
 * marking whether the moment is the user's own.
 */
package com.selvidor.bean;

import java.io.Serializable;

/**
 * 海报分享对象
 */

public class SharePosterBean implements Serializable{
    /**用户头像为空的时候要显示默认的 几种头像*/
    public String avatar;
    public String userId;
    public String nickname;
    public String imageUrl;
    /**分享的moment的文字*/
    public String momentsText;
    /**是本人还是别人 0 or 1*/
    public int from;
    public String userName;
}
