/*
 * Visitor entry for the who-viewed-me list, with profile fields. getLoginTimeShow builds a
 * one-line summary from distance, age and relationship text taken from string resources.
 */
package com.selvidor.bean;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Desc 谁看我了
 */
public class WhoSeenMeBean {

    public int id;

    // 头像地址
    public String avatar;

    // 角色名称
    public String roleName;

    // 性向
    public int affection;

    public String distance;

    public String intro;

    public int age;

    public String nickName;

    public int verifyType;// 大V的类型从高至低分别为7、5、4、3、2、1。

    public int level; // 地址隐身

    public int hiding; // 折叠距离，0:关闭；1：开启

    public String create_date; // 最近访问时间

    public int online;

    public String verifyIntro; // 大V的介绍

    /**
     * 24*60*60*1000 = 86,400,000 ms; the last factor is a long, so the final multiplication is
     * done in long.
     */
    private long oneDayInMillis = 24 * 60 * 60 * 1000L;


    /**
     * Despite its name, returns distance, then age with its unit, then the relationship text, each
     * separated by ", ".
     */
    public String getLoginTimeShow() {
        StringBuilder stringBuilder = new StringBuilder();

        // Distance is shown when either level or hiding is 0. With level 1 and hiding 0 it is
        // shown; with both at 1 it is left out.
        if (level == 0 || hiding == 0) {
            stringBuilder.append(distance);
            stringBuilder.append(", ");
        }
        stringBuilder.append(age);
        stringBuilder.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit));
        ArrayList<String> items = new ArrayList<>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
        stringBuilder.append(", ");

        try {
            // affection indexes the userinfo_relationship array. An index outside the array throws
            // and is caught, so the first entry is used instead.
            stringBuilder.append(items.get(affection));
        } catch (Exception e) {
            stringBuilder.append(items.get(0));
        }

        return stringBuilder.toString();
    }

}
