/*
 * Serializable profile picture entry with a URL, a thumbnail URL, privacy and blacklist flags and
 * an id; toString prints every field for logging.
 */
package com.selvidor.bean.user;

import java.io.Serializable;

public class UserInfoPicBean implements Serializable {
    public String picUrl;
    public int isPrivate;
    public int isBlack;
    public String longThumbnailUrl;
    /**
     * The id is a string here, unlike the long picId in MyImageBean.
     */
    public String picId;

    @Override
    public String toString() {
        return "UserInfoPicBean{" +
                "picUrl='" + picUrl + '\'' +
                ", isPrivate=" + isPrivate +
                ", isBlack=" + isBlack +
                ", longThumbnailUrl='" + longThumbnailUrl + '\'' +
                ", picId='" + picId + '\'' +
                '}';
    }
}
