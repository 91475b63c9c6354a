/*
 * Response wrapper whose data field holds the list of AiRoleInfoBean entries.
 */
package com.selvidor.bean

import com.selvidor.base.BaseDataBean

data class AiRoleBean (var data: MutableList<AiRoleInfoBean>) : BaseDataBean()
