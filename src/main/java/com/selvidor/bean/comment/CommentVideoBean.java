/*
 * Video attachment of a comment; videoUrl defaults to an empty string, not null, and mediaSize as
 * an int limits the byte count to Integer.MAX_VALUE.
 */
package com.selvidor.bean.comment;

import java.io.Serializable;

public class CommentVideoBean implements Serializable {
    public String videoUrl = "";
    public int playTime; //视频播放时长 单位秒，int
    public long playCount; //视频播放次数，long
    public int mediaSize; //视频的文件大小，单位b
    public int pixelWidth; //视频像素宽
    public int pixelHeight; //视频像素高
}
