/*
 * Serializable record of a partner pairing: both sides' ids, nicknames and avatars, a background
 * image, day count, reminder, birthday, online state and distance.
 */
package com.selvidor.bean.me;

import java.io.Serializable;

public class MyCirclePartnerBean implements Serializable {
    public long requestId;
    public int requestStatus;
    public long userId;
    public long paternerId;
    public String bgImage;
    public String userNickName;
    public String paternerNickName;
    public String userAvatar;
    public String paternerAvatar;
    public String days;
    public String reminday;
    public String paternerBirthday;
    public boolean isAdd = false;
    public String online;//是否在线
    public String distance;

}
