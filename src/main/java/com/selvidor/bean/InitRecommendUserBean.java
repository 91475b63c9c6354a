/*
 * One user recommended after sign-up, with the recommendation reason in three language fields, a
 * follow status and sample moments.
 */
package com.selvidor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InitRecommendUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public long userId;
    public String nickName;
    public String avatar;
    public String recommendReason;
    public String enReason;
    public String twReason;
    public int followStatus;
    public ArrayList<InitRecommendUserMomentBean> moments;
}
