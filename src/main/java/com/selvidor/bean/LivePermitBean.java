/*
 * Live-streaming permission response; its nested data adds helpers that read the forbid status,
 * the notice text and the tutorial-read flag.
 */
package com.selvidor.bean;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;

public class LivePermitBean extends BaseDataBean{

    public Data data;

    public class Data{
        public int perm;
        /**
         * server返回给主播端的 “主播在线否”状态
         * 0 : 主播在线
         * 1 : 主播因为违规被服务区禁播
         *
         */
        public String liveStatusForbid;
        /**
         * Pc端返回的“禁播提醒信息”
         * null : 不提示
         * 非null : 提示“违规禁播”或提示“已禁播 xx天”
         */
        public String liveNoticeInfo;
        /**
         * 主播端第一次直播弹起主播学校界面，这个值为0，点击主播学校按钮后，此字段修改为1
         * 0: 未读，主播端第一次进入直播间的时候需要弹起主播学校
         * 1: 已读，不弹主播学校
         */
        public int isLiveLearn;

        /**
         * True only for the exact string "1"; null or any other value counts as not forbidden.
         */
        public boolean isForbid() {
            return "1".equals(liveStatusForbid);
        }

        /**
         * True when liveNoticeInfo is null or empty.
         */
        public boolean isForbidLong() {
            return TextUtils.isEmpty(liveNoticeInfo);
        }

        public boolean isAcceptLicence() {
            return isLiveLearn == 1;
        }
    }
}
