/*
 * Copies a moment's counts, wink state, follow state, share target and wink list in its
 * constructor.
 */
package com.selvidor.callback.event;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.gift.WinkCommentBean;
import com.selvidor.bean.moments.MomentsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知修改momentlist的信息
 *
 */
public class UpdateMomentEvent extends BaseDataBean {
    public String momentsId = "";
    public int commentNum;
    public int winkNum;
    public List<WinkCommentBean> winkComments = new ArrayList<>();
    public int winkFlag;
    public int followerStatus;
    /**
     * Not set by the constructor; stays 0 unless a caller assigns it.
     */
    public int position;
    public int shareTo; // 1：朋友圈 2：榜单
    public UpdateMomentEvent(MomentsBean momentsBean) {
        momentsId = momentsBean.momentsId;
        commentNum = momentsBean.commentNum;
        winkNum = momentsBean.winkNum;
        winkFlag = momentsBean.winkFlag;
        followerStatus = momentsBean.followerStatus;
        shareTo = momentsBean.shareTo;

        // The wink users are copied into this event's own list; winkUserList must be non-null,
        // because addAll throws on null.
        winkComments.addAll(momentsBean.winkUserList);
    }
}
