/*
 * Adds a VipConfigDataBean payload to the BaseDataBean supertype.
 */
package com.selvidor.bean

import com.selvidor.base.BaseDataBean

data class VipConfigBean(var data: VipConfigDataBean) : BaseDataBean()
