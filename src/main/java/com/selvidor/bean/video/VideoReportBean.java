/*
 * Plain data holder for a moment's play report: moment id, play seconds and time, showFull and
 * user id, all filled in by callers.
 */
package com.selvidor.bean.video;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class VideoReportBean extends BaseDataBean implements Serializable {
    public String momentId;
    public int playSeconds;
    public int showFull;
    public long playTime;
    public int userId;
}
