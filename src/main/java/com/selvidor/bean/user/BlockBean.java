/*
 * Models one blocked user and turns distance, age and relationship status into one display line.
 * getLoginTimeShow reads the age-unit string and relationship array through the app-wide context.
 * toString dumps every field for logging.
 */
package com.selvidor.bean.user;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;
import java.util.Arrays;

public class BlockBean extends BaseDataBean {

    public int myUserId;  // 我的 id
    public String userIntro;   // 用户签名
    public int userId; // 用户 id
    public String userName; // 用户名
    public String avatar;// 头像
    public String userAvatarLocal;
    public int online;
    public int age;

    public int verifyType;
    public String verifyIntro="";
    public int hiding;

    public int level;
    /**
     * Defaults to "0m", so the summary has a distance even when the response omits it.
     */
    public String distance = "0m"; // 距离
    public int affection; // 感情状况
    public String roleName = "1"; // 角色


    @Override
    public String toString() {
        return "BlockBean{" +
                "myUserId=" + myUserId +
                ", userIntro='" + userIntro + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userAvatarLocal='" + userAvatarLocal + '\'' +
                ", online=" + online +
                ", age=" + age +
                ", verifyType=" + verifyType +
                ", verifyIntro='" + verifyIntro + '\'' +
                ", hiding=" + hiding +
                ", level=" + level +
                ", distance='" + distance + '\'' +
                ", affection=" + affection +
                ", roleName='" + roleName + '\'' +
                '}';
    }

    /**
     * Builds "distance, age+unit, relationship": distance "3km", age 25 and affection 1 give "3km,
     * 25" + age unit + ", " + relationship entry 1.
     */
    public String getLoginTimeShow() {
        StringBuilder sb = new StringBuilder();
        // Distance is dropped only when level and hiding are both non-zero; level 2 with hiding 1
        // yields just the age and relationship parts.
        if(level == 0 || hiding==0){//非会员或未隐藏位置时显示距离
            sb.append(distance);
            sb.append(", ");
        }
        sb.append(age);
        sb.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit)); // 岁
        ArrayList<String> selectList = new ArrayList<String>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
        sb.append(", ");
        // affection indexes the relationship array; a negative or too-large value throws, and the
        // first entry is used instead.
        try {
            sb.append(selectList.get(affection));
        } catch (Exception e) {
            sb.append(selectList.get(0));
        }
        return sb.toString();
    }
}
