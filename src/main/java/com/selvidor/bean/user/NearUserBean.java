/*
 * Models one entry of a nearby-user list and carries profile, location, live-stream and
 * advertisement fields in one object. getLoginTimeShow joins distance, age and relationship into
 * one line using the app's age-unit string and relationship array.
 */
package com.selvidor.bean.user;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.AdBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearUserBean {
    /**
     * live type 0:正常直播 1:语音直播
     */
    public static final String LIVE_TYPE_NORMAL = "0";
    /**
     * These match the string values liveType takes: "0" for normal and "1" for voice live.
     */
    public static final String LIVE_TYPE_VOICE = "1";

    public int itemType;
    public int userId;
    public String avatar;
    public String nickname;
    public String online_time;//用户最后在线时间
    public String age;
    public int online;//1:在线 2:刚刚活跃
    public String loginTime;
    public String affection; // 感情状况
    public String distance; // 距离
    public String intro; // 签名

    public NearUserListNetBean.HsImagesBean hs_images;
    public String roleName; // 角色
    public String professionalTypes; // 职业
    public String unit; // 距离单位

    public int level;
    public String timestamp; // 时间戳
    /**
     * Defaults to empty rather than null.
     */
    public String rank_id = ""; // 稀有度


    public int verifyType;
    public String verifyIntro;

    public int hiding = 0; //0;//可以展示和查看位置信息 1;//不可展示和查看位置信息  2;/隐身

    public int live; //0:未直播 1:直播中
    public int liveRank; //直播送礼排行
    public int liveLooker; //直播观看人数
    public String filterType; //none：无 normal：直播 voice：电台 mini：直播小白点 preview：预览
    /**
     * Empty by default, so it matches neither constant until the data sets it.
     */
    public String liveType = ""; //0:正常直播 1:语音直播

    public int imageWidth;
    public int imageHeight;
    public String picUrl;
    public String liveText; //直播显示的文案


    //广告位置的对象
    public List<AdBean.Map_list> adList; //广告

    public String loginTime2; //活跃状态要显示的时间  如： 10分钟前、10月15日等

    /**
     * Always shows distance because hiding is not checked: "1.2km", age "23" and affection "2"
     * give "1.2km, 23" + age unit + ", " + relationship entry 2.
     */
    public String getLoginTimeShow() {
        StringBuilder sb = new StringBuilder();
        sb.append(distance);
        sb.append(", ");
        sb.append(age);
        sb.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit)); // 岁
        ArrayList<String> selectList = new ArrayList<>(Arrays.asList(TheLApp.context.getResources().getStringArray(R.array.userinfo_relationship)));
        sb.append(", ");
        // affection is a string here; null, non-numeric or out-of-range values throw and fall back
        // to the first relationship entry.
        try {
            sb.append(selectList.get(Integer.valueOf(affection)));
        } catch (Exception e) {
            sb.append(selectList.get(0));
        }
        return sb.toString();
    }
}
