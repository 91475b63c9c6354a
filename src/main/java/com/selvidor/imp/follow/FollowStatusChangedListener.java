/*
 * Status codes and follow action strings, plus the callback that FollowStatusChangedImpl invokes
 * on registered implementing screens.
 */
package com.selvidor.imp.follow;

public interface FollowStatusChangedListener {
    /**
     * 未关注/关注/粉丝/朋友
     */
    int FOLLOW_STATUS_NO = 0;
    int FOLLOW_STATUS_FOLLOW = 1;
    int FOLLOW_STATUS_FAN = 2;
    int FOLLOW_STATUS_FRIEND = 3;

    /**
     * 关注/取消关注动作
     */
    String ACTION_TYPE_FOLLOW = "1";
    String ACTION_TYPE_CANCEL_FOLLOW = "0";
    void onFollowStatusChanged(int followStatus,String userId,String nickName,String avatar,String source);
}
