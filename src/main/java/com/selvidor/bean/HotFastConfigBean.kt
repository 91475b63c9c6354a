/*
 * Response wrapper whose data field holds a single HotFastConfigDataBean.
 */
package com.selvidor.bean

import com.selvidor.base.BaseDataBean

data class HotFastConfigBean(var data: HotFastConfigDataBean):BaseDataBean()
