/*
 * Holds the mutable list of UserMoodInfoBean entries that UserMoodBean carries as data.
 */
package com.selvidor.bean.user

data class UserMoodListBean (
        var list:List<UserMoodInfoBean>
)
