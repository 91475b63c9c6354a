/*
 * Record of one wink entry. A helper builds a short summary line from distance, age and
 * relationship status.
 */
package com.selvidor.bean.me;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.util.ArrayList;
import java.util.Arrays;

public class MyWinkBean {
    public String avatar;
    public String nickName;
    public String intro;
    public int age;
    public int affection;
    public String createTime;
    public int userId;
    public int online;//是否在线
    public String distance;
    public int status; //喜欢状态
    public int level;//等级
    public String roleName;
    public int hiding;
    public int verifyType;
    public String verifyIntro;

    //返回表格显示内容
    public String getLoginTimeShow() {
        StringBuilder builder = new StringBuilder();
       // Distance shows when level is 0 or hiding is 0; only a nonzero level together with a
       // nonzero hiding drops it.
       if (level == 0 || hiding == 0){
           builder.append(distance).append(", ");
       }
        builder.append(age);
        builder.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit));
        // Relationship labels come from the userinfo_relationship string array, and affection
        // indexes into it.
        ArrayList<String> array = new ArrayList<>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
        builder.append(", ");
        // An out-of-range affection, such as 7 with a five-item array, throws and falls back to
        // the first label. Example: distance "2km", age 25, level 0 and affection 1 give "2km,
        // 25", then the age unit, ", " and label 1.
        try {
            builder.append(array.get(this.affection));
        } catch (Exception e) {
            builder.append(array.get(0));
        }
        return builder.toString();
    }
}
