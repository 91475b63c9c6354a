package com.selvidor.bean;

public class CommentWinkUserBean extends NormalUserInfoBean {
    /**
     * Capitalised key, kept apart from any lowercase avatar field.
     */
    public String Avatar;

    /**
     * A separate field from userId.
     */
    public int id;
    public int online;//0(离线),1（在线）		注意字段名是小写o
    public String roleName;//等级名称
    public String distance;//附近距离
    public String intro;//用户签名
    public int isFollow;//是否关注
    public int verifyType;//认证类型(1 普通用户  2 vip用户 3 金v用户)
    public String verifyIntro;//认证说明
    public int hiding;//是否隐藏(1表示隐藏)
    public int level;//用户等级
    /**
     * An int here, while AwaitLiveBean.Users declares it as String.
     */
    public int affection;//贵族等级
    public int age;//用户年龄
    public int secretly;//是否密聊（0=不是，1=是）
    public String createDate;
    public String createTime;
    public String create_date;
    public String userIntro;//用户签名
    public String userName;
    public int followStatus;

    public int workField;//工种
}
