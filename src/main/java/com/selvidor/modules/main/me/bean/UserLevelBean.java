/*
 * Wraps a user-level response: the data part carries the level, experience, diamonds, watch time
 * and share count, plus flags for next-level rewards and for how the level icon is shown. level
 * starts at 0 and the other numbers start at Java defaults.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

public class UserLevelBean extends BaseDataBean {
	public UserLevelDataBean data;

	public static class UserLevelDataBean {

		public int userId;
		public int level = 0;
		public int exp;
		public int diamond;
		public float watchTime;
		public int shareCount;
		public float currentExpPercent;
		public int nextLevelHasGot;//是否已经领取过，0没有领取过下一个等级的奖励；1跟2已经领取过下一等级的奖励
		public int levelUpRequire;//升级所需要的经验
		public int levelIconSwitch;//0、等级不亮、等级外圈不亮,1、等级不亮、等级外圈亮、-1等级亮、等级外圈亮
		public int isCloaking;//0显示等级；1不显示
		public int entrySwitch;

		@Override
		public String toString() {
			// Prints only the first seven fields, so the reward, icon-switch, cloaking and entry
			// flags never appear in this text.
			return "UserLevelDataBean{" +
					"userId='" + userId + '\'' +
					", level=" + level +
					", exp=" + exp +
					", diamond=" + diamond +
					", watchTime=" + watchTime +
					", shareCount=" + shareCount +
					", currentExpPercent=" + currentExpPercent +
					'}';
		}
	}
}
