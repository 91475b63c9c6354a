/*
 * Response wrapper whose data field carries one page of videos.
 */
package com.selvidor.bean.video;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class VideoListBeanNew extends BaseDataBean implements Serializable {
    public VideoListBean data;//视频列表
}
