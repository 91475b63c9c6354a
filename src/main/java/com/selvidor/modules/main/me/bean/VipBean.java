/*
 * Describes one purchasable membership or item package shown in a list: display text, the server
 * and store prices, the store product id, how many months it lasts, and grouping fields. It is
 * serializable, it is carried in VipListBean's list, and isPendingPrice starts false on every new
 * instance.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class VipBean extends BaseDataBean implements Serializable {

	public long id;
	public String title;
	public String icon;
	public String price;
	public String googlePrice;
	public int isHot;        //是否热销，1-热销 0-均无该标签
	public String sign;        //1-热销，2-推荐 ，3-特别推荐 4-最超值，5-最受欢迎，6-注册即送
	public String summary;
	public String description;
	public int months;    //购买的月份（套餐的有效期限）
	public String iapId;
	public int status;
	/**
	 * 一共几条，如只有周、月、年就是3条
	 */
	public int rank;
	/**
	 * 对应的余额数
	 */
	public int goldPrice;

	/**
	 * 1 Blue 2 Yellow 3 Red 4 Orange 5 Green 6 Purple 7 Black
	 */
	public String groupDesc;
	public String groupType;

	public int itemType; // 0 vip 1god

	public boolean isPendingPrice = false;//是否为等待获取谷歌价格的状态，默认为false;当尝试获取谷歌价格失败的时候isPendingPrice = true,取服务器的价格做展示

	@Override
	public String toString() {
		// Prints every field except itemType, so logs of this string do not show whether the
		// package is a vip or a god item.
		return "VipBean{" +
				"id=" + id +
				", title='" + title + '\'' +
				", icon='" + icon + '\'' +
				", price='" + price + '\'' +
				", googlePrice='" + googlePrice + '\'' +
				", summary='" + summary + '\'' +
				", isHot=" + isHot +
				", sign='" + sign + '\'' +
				", description='" + description + '\'' +
				", months=" + months +
				", iapId='" + iapId + '\'' +
				", status=" + status +
				", rank=" + rank +
				", goldPrice=" + goldPrice +
				", groupDesc='" + groupDesc + '\'' +
				", groupType='" + groupType + '\'' +
				", isPendingPrice=" + isPendingPrice +
				'}';
	}
}
