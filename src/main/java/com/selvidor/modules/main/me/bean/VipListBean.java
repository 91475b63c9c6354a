/*
 * Wraps the membership list response. data holds the user's gold balance, a purchase URL, the
 * payment channel and the list of VipBean packages. The data class is serializable, but the outer
 * wrapper does not declare Serializable itself.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class VipListBean extends BaseDataBean {

	/**
	 * code : 0
	 * msg : null
	 * data : {"channel":"Google","iapSdk":"Google","gold":553,"buyUrl":null,"list":[{"id":1,"title":"1","icon":"1","price":"274元/月","isHot":1,"sign":"1","summary":"1","description":"1","months":3,"iapId":"1","status":1},{"id":2,"title":"2","icon":"2","price":"274元/季","isHot":1,"sign":"1","summary":"1","description":"1","months":3,"iapId":"1","status":1},{"id":3,"title":"3","icon":"3","price":"274元/年","isHot":1,"sign":"1","summary":"1","description":"1","months":3,"iapId":"1","status":1}]}
	 */

	public VipLisDatatBean data;

	public static class VipLisDatatBean implements Serializable {

		public int gold;
		public String buyUrl;
		public String channel;
		public List<VipBean> list;

		@Override
		public String toString() {
			// Leaves channel out of the printed text.
			return "VipLisDatatBean{" +
					"gold=" + gold +
					", buyUrl='" + buyUrl + '\'' +
					", list=" + list +
					'}';
		}
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing VipListBean instance; its start
	 * and end times are kept as strings, not numbers.
	 */
	public class HasBuy {
		/**
		 * endTime : 1514698264000
		 * userId : 121212
		 * itemId : 3
		 * id : 23
		 * months : 12
		 * startTime : 1483162264000
		 * vipLevel : 1
		 */

		public int id;
		public String endTime;
		public int userId;
		public int itemId;
		public int months;
		public String startTime;
		public int vipLevel;
	}

}
