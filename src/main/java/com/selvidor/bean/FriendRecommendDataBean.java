/*
 * Envelope whose data field carries one FriendRecommendListBean page.
 */
package com.selvidor.bean;

public class FriendRecommendDataBean {
    public FriendRecommendListBean data;
}
