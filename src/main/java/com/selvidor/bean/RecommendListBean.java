package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class RecommendListBean extends BaseDataBean {

    public RecommendDataBean data;

    /**
     * This inner class shares its name with com.selvidor.bean.RecommendDataBean; inside this file the
     * name means the inner one.
     */
    public class RecommendDataBean {
        public int cursor;//下一次的游标
        public boolean haveNextPage;
        public List<GuideDataBean> list;
    }

    public class GuideDataBean {
        public int userId;
        public String nickName;
        public String avatar;
        public String recommendReason; //推荐原因
        public String userName;
        public boolean isFollow = false; // 是否关注,true 是已关注

        public long verifyType = 0; // VerifyType 认证状态0，个人1，企业A类2，企业B类3
        public String verifyIntro;//认证说明
        public long fansNum; // 粉丝数量
        public String intro; // 描述
        public String roleName; // 角色
        public int age; // 年龄
        public int affection; // 感情状态
        /**
         * Defaults to 1 when the payload omits it, while isFollow defaults to false.
         */
        public int followStatus = 1;//关注状态
        public List<PicBean> picList;
    }

    public class PicBean {
        public String picUrl;//图片路径
        public String longThumbnailUrl;//长图缩略图
        public long picWidth;//图片宽
        public long picHeight;//图片高
        public long picId;//图片Id
        public int isBlcak;//针对非首张图片或非主图，是否黑名单,0 正常  1黑名单 默认0
        public int isPrivate;
    }
}
