/*
 * Parses a user card response whose data holds age, relationship, distance, follow, vip and level
 * fields. getLoginTimeShow formats age and relationship text from the app's resources and never
 * includes distance.
 */
package com.selvidor.bean.user;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.util.ArrayList;
import java.util.Arrays;

public class UserCardV2Bean {

    public UserCardV2DataBean data;

    public class UserCardV2DataBean {
        public int age;
        public int affection;
        public String avatar;
        public String nickName;
        public String userName;
        public String userId;
        public int verifyType;
        public String verifyIntro;
        public String distance;
        public int distanceHiding;//true 隐藏距离   false:显示距离
        public int fansNum;
        public String confine;
        public int vipType;
        public int vipIconLevel;
        public int winkNum;
        public int weight;
        public int height;
        public boolean isFollow;
        public int userLevel;


        /**
         * Returns age plus unit and relationship text: age 28 and affection 0 give "28" + age unit
         * + ", " + relationship entry 0. An affection outside the array falls back to entry 0.
         */
        public String getLoginTimeShow() {
            StringBuilder sb = new StringBuilder();
            sb.append(age);
            sb.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit)); // 岁
            ArrayList<String> selectList = new ArrayList<String>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
            sb.append(", ");
            try {
                sb.append(selectList.get(affection));
            } catch (Exception e) {
                sb.append(selectList.get(0));
            }
            return sb.toString();
        }


    }
}
