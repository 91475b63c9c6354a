/*
 * Records one user mention in a moment: who was mentioned, in which moment, when, and under which
 * filter type.
 */
package com.selvidor.bean;

import java.io.Serializable;

public class MentionedUserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int userId;
    public String nickname;
    public String avatar;
    public String momentsId;
    public long timestamp;
    public String filterType; //1->精选 21->私密 20->黑名单 31->阅后即焚 其他值->基于3的复用表filter_moments

    /**
     * Debug text that includes every field, with string fields wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "MentionedUserBean{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", momentsId='" + momentsId + '\'' +
                ", timestamp=" + timestamp +
                ", filterType='" + filterType + '\'' +
                '}';
    }
}
