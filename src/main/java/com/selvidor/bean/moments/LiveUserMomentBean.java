/*
 * Serializable live-stream entry attached to a moment, with the streamer's id and nickname, the
 * live id and status, a description, an audio type and orientation.
 */
package com.selvidor.bean.moments;

import java.io.Serializable;

public class LiveUserMomentBean implements Serializable {//1,2,3的userId一样，可以不写，外面显示 moment.userId

    public String userId;
    public String nickname;
    public String liveId;
    public int liveStatus;
    public String description;
    public int audioType;
    public int isLandscape;//1.横屏 0.竖屏

    @Override
    public String toString() {
        // isLandscape is not included in this string.
        return "LiveUserMomentBean{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", liveId='" + liveId + '\'' +
                ", liveStatus=" + liveStatus +
                ", description='" + description + '\'' +
                ", audioType=" + audioType +
                '}';
    }
}
