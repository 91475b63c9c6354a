/*
 * Result of a follow request: the followed id, the successful ids in one string, success and error
 * counts, and an error reason.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

/**
 * 关注成功的用户
 */
public class ResultBean extends BaseDataBean {
    public String followUserId;

    /**
     * Starts as an empty string and both counts start at 0, so an unfilled result reads as nothing
     * succeeded and nothing failed.
     */
    public String successUserIdList = "";

    public int successNum = 0;

    public int errorNum = 0;

    public String errorReason;

    @Override
    public String toString() {
        // String fields are quoted and a null one prints as 'null'.
        return "ResultBean{" +
                "followUserId='" + followUserId + '\''
                + ", successUserIdList='" + successUserIdList + '\''
                + ", successNum=" + successNum
                + ", errorNum=" + errorNum
                + ", errorReason='" + errorReason + '\''
                + '}';
    }
}
