/*
 * Holds one user entry of a friends, following or fans list and maps it to and from a local SQLite
 * row. fromCursor and getContentValues use the same column set, so a bean written with one and
 * read back with the other keeps those stored fields. secretly, liveInfo, awaitStatus,
 * followStatus, vipType, isFollow, isPrivate and distanceHiding are not in that column set and are
 * lost in the round trip. getLoginTimeShow builds a short display line from distance, age and an
 * entry of a string-array resource.
 */
package com.selvidor.modules.main.me.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.user.UserInfoLiveBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    //0:互相关注 1:已关注 2:粉丝
    public static final int FRIEND_TYPE_FRIENDS = 0;
    public static final int FRIEND_TYPE_FOLLOW = 1;
    public static final int FRIEND_TYPE_FANS = 2;

    public String userId;
    public String online;
    public String nickName;
    public String userNamePinYin;
    public String roleName;
    public String avatar;
    public String distance;
    public String intro;
    public String unit;
    public String loginTime;
    public int hiding;//是否隐藏标签信息
    /**
     * One of the FRIEND_TYPE_* values above; it is stored in the friend_type column.
     */
    public int friendType;
    public int verifyType;//加V类型
    public String verifyIntro;
    public int age;
    public int level;
    public int affection;
    public int secretly = 0;
    public UserInfoLiveBean liveInfo;
    public boolean awaitStatus;   //是否是待审核
    /**
     * followStatus and isFollow start at 1 and secretly at 0 when nothing assigns them.
     */
    public int followStatus = 1;
    public int vipType;
    public int isFollow = 1;//是否已经关注
    public int isPrivate;//是否私密用户
    public int distanceHiding;//是否隐藏距离

    public FriendsBean() {
    }

    @Override
    public String toString() {
        // Debug text labelled FriendsDataBean; it leaves out liveInfo, awaitStatus, followStatus,
        // vipType, isFollow, isPrivate and distanceHiding.
        return "FriendsDataBean{" + "userId='" + userId + '\'' + ", online='" + online + '\'' + ", nickName='" + nickName + '\'' + ", userNamePinYin='" + userNamePinYin + '\'' + ", roleName='" + roleName + '\'' + ", avatar='" + avatar + '\'' + ", distance='" + distance + '\'' + ", intro='" + intro + '\'' + ", unit='" + unit + '\'' + ", loginTime='" + loginTime + '\'' + ", friendType=" + friendType + ", verifyType=" + verifyType + ", verifyIntro='" + verifyIntro + '\'' + ", age=" + age + ", hiding=" + hiding + ", level=" + level + ", affection=" + affection + ", secretly=" + secretly + '}';
    }

    public String getLoginTimeShow() {
        StringBuilder sb = new StringBuilder();
        // Distance is dropped only when level and hiding are both non-zero. For example, with
        // level 3, hiding 0, distance "1.2km", age 25 and affection 1, the result is "1.2km, 25"
        // plus the age unit, then ", " and entry 1 of the userinfo_relationship array. A null
        // distance is appended as the text "null".
        if (level == 0 || hiding == 0) {
            sb.append(distance);
            sb.append(", ");
        }
        sb.append(age).append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit));
        // The array is read from resources on every call, and affection is used as an index into
        // it.
        List<String> relationshipList = new ArrayList<>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
        sb.append(", ");
        // An affection outside the array's range throws, and the catch falls back to entry 0. For
        // example, affection -1 shows the first entry.
        try {
            sb.append(relationshipList.get(affection));
        } catch (Exception e) {
            sb.append(relationshipList.get(0));
        }

        return sb.toString();
    }

    /**
     * 从sqlite数据库获取对象数据
     */
    public void fromCursor(Cursor cursor) {
        // Reads only the row the cursor is currently on, so the caller must position it first.
        // Every listed column must be present in the query, because getColumnIndex gives -1 for a
        // missing name. Three names differ from their fields: username fills nickName, userIntro
        // fills intro and friend_type fills friendType.
        userId = cursor.getString(cursor.getColumnIndex("userId"));
        online = cursor.getString(cursor.getColumnIndex("online"));
        nickName = cursor.getString(cursor.getColumnIndex("username"));
        userNamePinYin = cursor.getString(cursor.getColumnIndex("username_pinyin"));
        avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        roleName = cursor.getString(cursor.getColumnIndex("roleName"));
        distance = cursor.getString(cursor.getColumnIndex("distance"));
        intro = cursor.getString(cursor.getColumnIndex("userIntro"));
        unit = cursor.getString(cursor.getColumnIndex("unit"));
        loginTime = cursor.getString(cursor.getColumnIndex("loginTime"));
        friendType = cursor.getInt(cursor.getColumnIndex("friend_type"));
        verifyType = cursor.getInt(cursor.getColumnIndex("verifyType"));
        verifyIntro = cursor.getString(cursor.getColumnIndex("verifyIntro"));
        age = cursor.getInt(cursor.getColumnIndex("age"));
        level = cursor.getInt(cursor.getColumnIndex("level"));
        affection = cursor.getInt(cursor.getColumnIndex("affection"));
        hiding = cursor.getInt(cursor.getColumnIndex("hiding"));
    }

    /**
     * Keys mirror fromCursor exactly, including the renamed columns, so a field added to one
     * method needs the same key in the other.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("online", online);
        values.put("username", nickName);
        values.put("username_pinyin", userNamePinYin);
        values.put("avatar", avatar);
        values.put("roleName", roleName);
        values.put("distance", distance);
        values.put("userIntro", intro);
        values.put("unit", unit);
        values.put("loginTime", loginTime);
        values.put("friend_type", friendType);
        values.put("verifyType", verifyType);
        values.put("verifyIntro", verifyIntro);
        values.put("age", age);
        values.put("hiding", hiding);
        values.put("level", level);
        values.put("affection", affection);
        return values;
    }
}
