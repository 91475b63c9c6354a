/*
 * One hot-topic moment preview with its text, image, type code and its comment, participant and
 * wink counts.
 */
package com.selvidor.bean;

import java.io.Serializable;

public class HotThemeBean implements Serializable {
    public long momentId;
    public String momentType;// 0图文，1语音，2纯文本，3投票
    public String momentText;
    public String momentImg;
    public int commentsNum;
    public int joinTotal;// 参与人数
    public int winkNum;// wink数
}
