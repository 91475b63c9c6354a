/*
 * Plain data holder for one video upload: its type, local video path, thumbnail, upload path and
 * packetId.
 */
package com.selvidor.modules.main.messages.bean;

public class UploadTokenConsumerBean {
    public int type;
    public String videoPath;
    /**
     * 此视频的缩略图
     */
    public String videoThumnail;

    /**
     * 上传至服务器上的本地路径
     */
    public String uploadVideoPath;

    public String packetId;
}
