/*
 * Describes a live room's top-fan panel: a permission flag, a link and icon type, and the list of
 * top fans, which starts empty rather than null.
 */
package com.selvidor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuardBean implements Serializable {
    public int livePerm;

    public class TopFans implements Serializable {
        public int userId;
        public String avatar;
        public String nickname;
        public int isCloaking;
    }

    /**
     * 贵族刻度跳转链接
     */
    public String topFansLink;
    /**
     * 贵族图标
     */
    public String topFansType;
    /**
     * top fans 的列表
     */
    public List<TopFans> topFans = new ArrayList<>();
}
