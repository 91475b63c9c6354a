/*
 * Holds one user entry of a friend, follow or fan list, with friendType set to one of the three
 * constants, and builds a one-line summary of distance, age and relationship text for display.
 */
package com.selvidor.bean;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class FriendsBean implements Serializable {
    public static final int FRIEND_TYPE_FRIENDS = 0;
    public static final int FRIEND_TYPE_FOLLOW = 1;
    public static final int FRIEND_TYPE_FANS = 2;
    private static final long serialVersionUID = 1L;
    public String userId;
    public String userNamePinYin;
    public String nickName;
    public String avatar;
    public String intro;
    public String distance;
    public String unit;
    public String loginTime;
    public int age;
    public String roleName;// 角色
    public int friendType;
    public int affection;
    public String online;
    public int level;
    public int hiding;
    public String verifyIntro;
    public int verifyType;

    public int secretly = 0;

    /**
     * Builds text such as "distance, 25<age unit>, <relationship>"; the distance part is added
     * when level is 0 or hiding is 0, so it is left out only when both are non-zero.
     */
    public String getLoginTimeShow() {
        final StringBuilder sb = new StringBuilder();

        if (level == 0 || hiding == 0) {// 等级为0或坐标没隐藏时显示距离
            sb.append(distance).append(", ");
        }

        sb.append(age).append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit));
        final ArrayList<String> al = new ArrayList<String>(Arrays.asList(TheLApp.context.getResources().getStringArray(R.array.userinfo_relationship)));
        sb.append(", ");
        // affection indexes the relationship string array; an out-of-range value such as -1 or one
        // past the end throws, and entry 0 is used instead.
        try {
            sb.append(al.get(affection));
        } catch (final Exception e) {
            sb.append(al.get(0));
        }
        return sb.toString();
    }
}
