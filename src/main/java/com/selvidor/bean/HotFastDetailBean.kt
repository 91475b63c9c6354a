/*
 * Wraps a HotFastDetailDataBean as the data field of a BaseDataBean.
 */
package com.selvidor.bean

import com.selvidor.base.BaseDataBean

data class HotFastDetailBean(
        var data: HotFastDetailDataBean
) : BaseDataBean()
