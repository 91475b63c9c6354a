/*
 * Account and configuration bean: level, permission and VIP state, streaming parameters and
 * push-address lists, IM server list, feature switches and follow settings. All fields are public
 * and set from outside; the only behavior is a short toString. The numeric switches use the codes
 * given in their field comments.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.VipConfigBean;

import java.io.Serializable;
import java.util.List;

public class BasicInfoBean extends BaseDataBean implements Serializable {
    public int level;
    public String countryCode;
    public int perm;//权限 0 无，1正式上线，2线测
    public VipConfigBean.DataBean.VipSettingBean vipSetting;
    public String topLink;
    public int levelPrivileges;//等级说明权限
    public String permApplyUrl;//权限申请地址
    public int vipType;//vipType=0 不是vip，vipType=1普通vip，vipType=2,金v
    public List<IpsInfoBean> flvInfos;
    public List<IpsInfoBean> multiFlvInfos;
    public int lowestBps;
    public int liveBps;
    public int liveFps;
    public int liveWidth;
    public int liveHeight;
    public int onlyText;//0： 允许多媒体消息（默认），1：目前只允许文字消息
    public int httpsSwitch;//是否打开https，0为默认，不打开https功能，1为打开https功能
    public int liveUrlSort;//用户自定义推流地址顺序(暂用于私密群-密聊)。传入可选范围值后，使用指定推流地址；默认不传入
    public int superLikeRetain;
    public int identityStatus;//认证状态，0：未认证，1：认证审核中，2：认证完成，3：认证审核未通过
    public int isForeigner;//是否为外籍用户，0：【默认】为国内用户，1：为外籍用户；可以在注册时选择
    public int imCpSwitch;//消息队列channel类型
    public int minFollowCount;// 用户最少关注数
    public int defaultFollowCount;//默认自动关注的用户数量
    public List<Integer> officialIDs;//官方ID列表
    public List<String> IMServer;
    public List<String> rtmpUrls;//rtmp推流地址列表
    public int rtmpUrlSort;
    public String userSig;//用户签名信息
    public int enablePubLive;//用户是否可以发起直播  0发不可以  1可以发

    /**
     * Non-static inner class for one entry of flvInfos or multiFlvInfos; all four strings start
     * empty rather than null when built in code.
     */
    public class IpsInfoBean {
        public String host = "";
        public String bucket = "";
        public String suffix = "";
        public String type = "";

    }

    @Override
    public String toString() {
        // Prints only level, perm and imCpSwitch, so the other fields never show in logs made with
        // toString.
        return "BasicInfoBean{" +
                "level=" + level +
                ", perm=" + perm +
                ", imCpSwitch=" + imCpSwitch +
                '}';
    }
}
