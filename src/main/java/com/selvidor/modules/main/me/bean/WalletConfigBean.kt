/*
 * Response model extending BaseDataBean whose data is a WalletConfigDataBean.
 */
package com.selvidor.modules.main.me.bean

import com.selvidor.base.BaseDataBean

data class WalletConfigBean(var data: WalletConfigDataBean) : BaseDataBean()
