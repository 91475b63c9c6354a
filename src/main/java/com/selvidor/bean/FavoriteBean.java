/*
 * One favorited moment: author, moment id, text, type, images and a coded time. getReleaseTimeShow
 * turns that time code into display text, and toString dumps most fields. The type and secret
 * fields are stored as given, without checks.
 */
package com.selvidor.bean;

import android.text.TextUtils;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class FavoriteBean extends BaseDataBean implements Serializable {
    public String avatar;//头像
    public String id;
    public String userId;
    public String type;//动态类型 收藏中使用
    public String nickName;
    public String time;
    public boolean isDelete = false;
    public String momentsId;//动态的的id
    public String momentsText;//动态的文本内容
    public String momentsType;//动态的类型
    public String thumbnailUrl;//动态的图片缩略图
    public String imageUrl;//动态的大图

    public String themeReplyClass;

    public int secret;

     /**
      * Splits time on underscores and reads only the first two pieces. Examples: "2_25" gives 25
      * followed by the minutes-ago string; "3_4_x" gives 4 followed by hours-ago. An unknown
      * prefix such as "6_3" gives "". "0_" also gives "", because split drops the trailing empty
      * piece and leaves one element.
      */
     public String getReleaseTimeShow() {
        // 发布时间字段格式是这样的：0_25
        // 前面的意思：0=刚刚 1=秒 2=分钟 3=小时 4=天 5=直接显示后面的内容
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            String[] moTimeStringArr = time.split("_");
            int moTimeLength = moTimeStringArr.length;
            if (moTimeLength < 2) {
                return "";
            }

            String timeString = "";
            // Prefixes match as exact strings, so "02_5" matches no branch and yields "".
            if ("0".equals(moTimeStringArr[0])) {
                timeString = TheLApp.getContext().getString(R.string.info_just_now);
            } else if ("1".equals(moTimeStringArr[0])) {
                timeString = moTimeStringArr[1] + TheLApp.getContext().getString(R.string.info_seconds_ago);
            } else if ("2".equals(moTimeStringArr[0])) {
                timeString = moTimeStringArr[1] + TheLApp.getContext().getString(R.string.info_minutes_ago);
            } else if ("3".equals(moTimeStringArr[0])) {
                timeString = moTimeStringArr[1] + TheLApp.getContext().getString(R.string.info_hours_ago);
            } else if ("4".equals(moTimeStringArr[0])) {
                timeString = moTimeStringArr[1] + TheLApp.getContext().getString(R.string.info_days_ago);
            } else if ("5".equals(moTimeStringArr[0])) {
                timeString = moTimeStringArr[1];
            }
            return timeString;
        }
    }

    /**
     * Prints type under the label logType and leaves out themeReplyClass and secret.
     */
    @Override
    public String toString() {
        return "FavoriteBean{" +
                "avatar='" + avatar + '\'' +
                ", id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", logType='" + type + '\'' +
                ", nickName='" + nickName + '\'' +
                ", time='" + time + '\'' +
                ", isDelete=" + isDelete +
                ", momentsId='" + momentsId + '\'' +
                ", momentsText='" + momentsText + '\'' +
                ", momentsType='" + momentsType + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
