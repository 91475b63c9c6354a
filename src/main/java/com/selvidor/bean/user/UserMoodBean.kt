/*
 * A BaseDataBean whose mutable data field holds a UserMoodListBean of moods.
 */
package com.selvidor.bean.user

import com.selvidor.base.BaseDataBean

data class UserMoodBean(
      var data: UserMoodListBean
) : BaseDataBean() {
}
