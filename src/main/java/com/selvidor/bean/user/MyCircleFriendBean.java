/*
 * Serializable record pairing a circle request's id and status with the other user's nickname,
 * avatar, dates, online and distance strings. isAdd defaults to false; toString prints every field
 * for logging.
 */
package com.selvidor.bean.user;

import java.io.Serializable;

public class MyCircleFriendBean implements Serializable {
    public long requestId;
    public int requestStatus;
    public long userId;
    public String nickName;
    public String avatar;
    public String reminday;
    public String birthday;
    /**
     * Starts false on each new instance unless the parsed data sets it.
     */
    public boolean isAdd = false;
    public String online;
    public String distance;

    @Override
    public String toString() {
        return "MyCircleFriendBean{" +
                "requestId=" + requestId +
                ", requestStatus=" + requestStatus +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", reminday='" + reminday + '\'' +
                ", birthday='" + birthday + '\'' +
                ", isAdd=" + isAdd +
                ", online='" + online + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
