/*
 * Pairs a song id with a moment id; the no-argument constructor leaves them 0 and null.
 */
package com.selvidor.bean;

/**
 * 用来保存 发布动态时选中的音乐的songId和momentId 的实体类
 */

public class MusicInfoBean {
    public long songId;
    public String momentId;
    public MusicInfoBean(){}
    public MusicInfoBean(long songId,String momentId){
        this.songId = songId;
        this.momentId = momentId;
    }
}
