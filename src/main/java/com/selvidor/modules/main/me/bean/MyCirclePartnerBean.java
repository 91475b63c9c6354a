/*
 * Serializable record of one partner request between a requesting user and a partner. It holds the
 * request id and status, both users' ids, nicknames and avatars, a cover image, the days and
 * reminday strings, the partner's birthday, and online and distance text. isAdd starts false, and
 * the id and status fields read 0 until they are set.
 */
package com.selvidor.modules.main.me.bean;

import java.io.Serializable;

/**
 * 圈主
 */
public class MyCirclePartnerBean implements Serializable {
    public long requestId; //请求id
    public int requestStatus;//请求状态
    public long userId;//用户id
    public long paternerId;//合作人id
    public String bgImage;//封面
    public String userNickName;//请求人昵称
    public String paternerNickName;//被合作人昵称
    public String userAvatar;//请求人头像
    public String paternerAvatar;//合作人头像
    public String days;
    public String reminday;
    public String paternerBirthday;//合作人生日
    public boolean isAdd = false;
    public String online;
    public String distance;

    @Override
    public String toString() {
        // Debug text labelled MyCirclePartnerDataBean; it includes all fifteen fields.
        return "MyCirclePartnerDataBean{" +
                "requestId=" + requestId +
                ", requestStatus=" + requestStatus +
                ", userId=" + userId +
                ", paternerId=" + paternerId +
                ", bgImage='" + bgImage + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", paternerNickName='" + paternerNickName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", paternerAvatar='" + paternerAvatar + '\'' +
                ", days='" + days + '\'' +
                ", reminday='" + reminday + '\'' +
                ", paternerBirthday='" + paternerBirthday + '\'' +
                ", isAdd=" + isAdd +
                ", online='" + online + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
