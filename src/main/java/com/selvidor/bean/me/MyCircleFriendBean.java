/*
 * Serializable record of one friend in the circle, pairing a request's id and status with the
 * friend's nickname, avatar, birthday, online state and distance.
 */
package com.selvidor.bean.me;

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
     * Starts false until something assigns it.
     */
    public boolean isAdd = false;
    public String online;//是否在线
    public String distance;
    public int distanceHiding;

    @Override
    public String toString() {
        // distanceHiding is left out of this string, so two beans that differ only in that field
        // print the same.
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
