/*
 * Holds the fields inherited from BaseDataBean plus a data payload in which every field is a
 * public int, read and written directly with no accessors or validation.
 */
package com.selvidor.modules.main.settings.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class PushSwitchTypeBean extends BaseDataBean implements Serializable {
    public PushSwitchTypeDataBean data;

    /**
     * Declared non-static, so each instance keeps a reference to an enclosing PushSwitchTypeBean
     * and cannot be created without one.
     */
    public class PushSwitchTypeDataBean {
        public int commentText;
        public int commentWink;
        public int follower;
        public int wink;
        public int aboutMe;
        public int profile;
        public int view;
        public int perfectMatch;
        public int photoWall;
        public int commentReply;
        public int superLike;
        public int live;
        public int likeMe;
        public int message;
        public int await;
        public int pushSound;
        public int avatar;
        public int theme;
        public int video;
        public int followTag;

        /** 是否显示喜欢我的红点 */
        public int likeMeRedpoint;

        /** 是否显示看过我的红点 */
        public int viewMeRedpoint;

    }
}
