/*
 * Serializable user summary with profile, follow, level, gold and noble fields. getLoginTimeShow
 * builds a distance, age and relationship line from app resources.
 */
package com.selvidor.bean.user;

import android.text.TextUtils;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class SimpleUserBean implements Serializable {
    /**
     * A fixed version id, so adding fields does not by itself make stored instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    public long id;
    public long userId;
    public String online;
    public String nickName;
    public String avatar;
    public String distance; // 距离
    public String intro; // 签名
    public String roleName; // 角色
    public String verifyType;
    public String verifyIntro;
    public int age; //年龄
    public int hiding; //0;//可以展示和查看位置信息 1;//不可展示和查看位置信息
    public int level; // vip等级
    public int affection;
    public int isFollow; //是否关注
    public int userLevel;
    public long gold = 0L;//金钒
    public String confine;
    public int nobleLevel;
    public String avatarFrameUrl;
    public int isCloaking;
    public int fansNum;

    /**
     * Joins up to three parts with ", ": distance "500m", hiding 0, age 30 and affection 3 give
     * "500m, 30" + age unit + ", " + relationship entry 3.
     */
    public String getLoginTimeShow() {
        StringBuilder sb = new StringBuilder();
        // Distance appears only when it is non-empty and hiding is 0; a null or empty distance, or
        // hiding 1, makes the line start with the age.
        if (!TextUtils.isEmpty(distance) && hiding==0) {
            sb.append(distance);
            sb.append(", ");
        }
        sb.append(age);
        sb.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit)); // 岁
        ArrayList<String> selectList = new ArrayList<String>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
        sb.append(", ");
        // An out-of-range affection, including a negative one, throws and falls back to entry 0.
        try {
            sb.append(selectList.get(affection));
        } catch (Exception e) {
            sb.append(selectList.get(0));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "SimpleUserBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", online='" + online + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", distance='" + distance + '\'' +
                ", intro='" + intro + '\'' +
                ", roleName='" + roleName + '\'' +
                ", verifyType='" + verifyType + '\'' +
                ", verifyIntro='" + verifyIntro + '\'' +
                ", age=" + age +
                ", hiding=" + hiding +
                ", level=" + level +
                ", affection=" + affection +
                ", isFollow=" + isFollow +
                '}';
    }
}
