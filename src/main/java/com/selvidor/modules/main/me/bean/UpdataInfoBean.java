/*
 * Wraps a response whose data part carries a single ratio value, which starts at 0; both levels
 * print their one field through toString.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

public class UpdataInfoBean extends BaseDataBean {
	public UpdataInfoDataBean data;

	@Override
	public String toString() {
		return "UpdataInfoBean{" +
				"data=" + data +
				'}';
	}

	public static class UpdataInfoDataBean {
		public int ratio = 0;

		@Override
		public String toString() {
			return "UpdataInfoDataBean{" +
					"ratio=" + ratio +
					'}';
		}
	}
}
