/*
 * Data for sharing a moment into chat: image URL, moment and chat text, type, id, author nickname,
 * a video flag and two summaries.
 */
package com.selvidor.bean.message;

/**
 * 动态转发聊天的bean
 */

public class MomentToChatBean {
    public String imgUrl;
    public String momentText;
    public String chatText;
    public String momentType;
    public String momentId;
    public String nickname;
    public boolean isVideo;
    public String displaySummary;
    public String previewSummary;

    @Override
    public String toString() {
        // isVideo and previewSummary are not printed here.
        return "MomentToChatBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", momentText='" + momentText + '\'' +
                ", chatText='" + chatText + '\'' +
                ", momentType='" + momentType + '\'' +
                ", momentId='" + momentId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", displaySummary='" + displaySummary + '\'' +
                '}';
    }
}
