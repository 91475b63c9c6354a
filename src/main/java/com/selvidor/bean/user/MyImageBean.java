/*
 * Describes one album picture: id, privacy and cover flags, pixel size and two URLs. Its own
 * comment marks isCameraBtnFlag as the album screen's trailing camera-button entry. toString
 * prints every field.
 */
package com.selvidor.bean.user;

import java.io.Serializable;

public class MyImageBean implements Serializable {
    public long picId;
    public int isPrivate;
    /**
     * Defaults to 0 when the data does not set it.
     */
    public int coverFlag = 0;
    public int picWidth;
    public int picHeight;
    public String picUrl;
    public String longThumbnailUrl;
    public boolean isCameraBtnFlag = false;//相册界面最后一个相机图片
    public int isBlack;

    @Override
    public String toString() {
        return "MyImageBean{" +
                "picId=" + picId +
                ", isPrivate=" + isPrivate +
                ", coverFlag='" + coverFlag + '\'' +
                ", picWidth=" + picWidth +
                ", picHeight=" + picHeight +
                ", picUrl='" + picUrl + '\'' +
                ", longThumbnailUrl='" + longThumbnailUrl + '\'' +
                ", isCameraBtnFlag=" + isCameraBtnFlag +
                ", isBlack=" + isBlack +
                '}';
    }
}
