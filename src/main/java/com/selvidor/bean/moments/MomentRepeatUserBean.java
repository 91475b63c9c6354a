/*
 * Serializable holder of a user's id, avatar and nickname, plus moment and parent ids, all stored
 * as strings.
 */
package com.selvidor.bean.moments;

import java.io.Serializable;

/**
 * 一个moment下的用户回复
 *
 */
public class MomentRepeatUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userId;
    public String avatar;
    public String nickname;
    public String momentsId;
    public String parentId;
}
