/*
 * Response wrapper carrying a list of video-library music entries.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

import video.com.relavideolibrary.model.MusicBean;

public class MusicListBean extends BaseDataBean {
    public List<MusicBean> data;
}
