/*
 * Carries unread counters for chat, comments, friend requests, moments, "view me" and likes, along
 * with a like-me paging cursor and a few status flags. The Parcel constructor and writeToParcel
 * move only eight fields, seven ints and likeMeCursor, and both handle them in the same order.
 * homeTabStatus, notReadChat, notReadViewMeMoNum, notReplyMeCount, likeCount, firstCharge, isVip
 * and fMPoint are not parcelled, so they come back as zero or false after a Parcel round trip.
 */
package com.selvidor.bean.moments;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvidor.base.BaseDataBean;

public class MomentsCheckBean extends BaseDataBean implements Parcelable {
    //性能卡片
    public int homeTabStatus; // 首页性能检测打开类型
    //menu
    public int notReadChat;// My Chat未读消息数量
    public int notReadViewMeMoNum;   // 查看moments里，查看我未读消息数量
    public int notReplyMeCount;     // moments里，回复我未读消息数量
    public int likeCount;
    //check activity
    public int notReadCommentNum; // 评论未读消息数量
    public int requestNotReadNum; // 好友请求未读消息数量
    public int haveNotReadMomentsFlag; // 首屏是否存在未读消息标志
    public int notReadCheckRemind; // check的提示信息,在check红点里显示的
    public int notReadMomentCount; // 广场动态未读消息数量
    public int notReadViewMeNum; // 查看我未读数量
    public int likeMeNum; // 喜欢我未读消息数量
    public String likeMeCursor; // like me 分页游标
    public boolean firstCharge; //首充状态
    public boolean isVip; //是否为vip
    public boolean fMPoint; //付费提醒玻璃球
    /**
     * Leaves every counter at zero, every flag false and the cursor null.
     */
    public MomentsCheckBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering or adding a field on only one
     * side shifts values into the wrong fields.
     */
    protected MomentsCheckBean(Parcel in) {
        notReadCommentNum = in.readInt();
        requestNotReadNum = in.readInt();
        haveNotReadMomentsFlag = in.readInt();
        notReadCheckRemind = in.readInt();
        notReadViewMeNum = in.readInt();
        notReadMomentCount = in.readInt();
        likeMeNum = in.readInt();
        likeMeCursor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notReadCommentNum);
        dest.writeInt(requestNotReadNum);
        dest.writeInt(haveNotReadMomentsFlag);
        dest.writeInt(notReadCheckRemind);
        dest.writeInt(notReadViewMeNum);
        dest.writeInt(notReadMomentCount);
        dest.writeInt(likeMeNum);
        dest.writeString(likeMeCursor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<MomentsCheckBean> CREATOR = new Creator<MomentsCheckBean>() {
        @Override
        public MomentsCheckBean createFromParcel(Parcel in) {
            return new MomentsCheckBean(in);
        }

        @Override
        public MomentsCheckBean[] newArray(int size) {
            return new MomentsCheckBean[size];
        }
    };

    /**
     * Prints the same eight fields that are parcelled.
     */
    @Override
    public String toString() {
        return "MomentsCheckBean{" +
                "notReadCommentNum=" + notReadCommentNum +
                ", requestNotReadNum=" + requestNotReadNum +
                ", haveNotReadMomentsFlag=" + haveNotReadMomentsFlag +
                ", notReadCheckRemind=" + notReadCheckRemind +
                ", notReadViewMeNum=" + notReadViewMeNum +
                ", notReadMomentCount=" + notReadMomentCount +
                ", likeMeNum=" + likeMeNum +
                ", likeMeCursor='" + likeMeCursor + '\'' +
                '}';
    }
}
