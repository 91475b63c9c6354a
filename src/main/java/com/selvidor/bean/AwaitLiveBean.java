package com.selvidor.bean;

import java.util.List;

public class AwaitLiveBean {
    public Data data;

    /**
     * Non-static inner classes that need an enclosing instance to be created.
     */
    public class Data {
        public List<Users> users;
        /**
         * Paging cursor, read together with haveNextPage.
         */
        public int cursor;//（必传）
        public String result;//返回结果
        public String errcode;//错误代码
        public String errdesc;//请求成功
        public String errdesc_en;//please try later or contact admin
        public boolean haveNextPage;//是否还有更多
    }

    public class Users {
        public int userId;//用户ID
        public String nickName;//用户昵称
        /**
         * Avatar and avatar are separate fields because keys are case-sensitive. Either one may be
         * the one filled.
         */
        public String Avatar;//头像url
        public int online;//0(离线),1（在线）		注意字段名是小写o
        public String avatar;//头像url		注意字段名是小写a
        public String roleName;//等级名称
        public String distance;//附近距离
        public String intro;//用户签名
        public int isFollow;//是否关注
        public int verifyType;//认证类型(1 普通用户  2 vip用户 3 金v用户)
        public String verifyIntro;//认证说明
        public int hiding;//是否隐藏(1表示隐藏)
        public int level;//用户等级
        /**
         * A String here, while CommentWinkUserBean and FollowerBean declare affection as int.
         */
        public String affection;//贵族等级
        public int age;//用户年龄
        public int secretly;//是否密聊（0=不是，1=是）
        public int followStatus;
        public String createDate;
        public String createTime;
        public String create_date;
        public String userIntro;//用户签名
        public String userName;

        public boolean awaitStatus;//直播等候状态

        /**
         * 1 means auto-subscribe and 0 means no auto-subscribe; the field is 0 when absent.
         */
        public int autoSubscribe;//后台设置的是否需要订阅直播，1：表示自动订阅；0：不会自动订阅

    }
}
