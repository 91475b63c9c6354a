/*
 * Response carrying only the remaining wait time, held as a string.
 */
package com.selvidor.bean;

public class RejectMicBean {

    /**
     * leftTime : 12312
     */

    public String leftTime; // 距离可连麦时间
}
