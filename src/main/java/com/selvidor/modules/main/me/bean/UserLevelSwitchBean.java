/*
 * Maps the level-icon switch response. Each field is filled from a snake_case JSON key through
 * Gson's SerializedName, so renaming a Java field does not change the key it reads.
 */
package com.selvidor.modules.main.me.bean;

import com.google.gson.annotations.SerializedName;
import com.selvidor.base.BaseDataBean;

public class UserLevelSwitchBean extends BaseDataBean {
	public UserSwitchDataBean data;

	public static class UserSwitchDataBean {
		@SerializedName("user_id")
		public int userId;
		@SerializedName("level_icon_switch")
		public int levelIconSwitch;//0、等级不亮、等级外圈不亮,1、等级不亮、等级外圈亮、-1等级亮、等级外圈亮
		@SerializedName("is_cloaking")
		public int isCloaking;//0显示等级 1不显示等级
        @SerializedName("entry_switch")
		public int entrySwitch;
	}
}
