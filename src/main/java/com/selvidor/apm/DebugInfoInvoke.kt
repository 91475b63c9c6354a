/*
 * Contract for any source that supplies a list of DebugItemInfo entries.
 */
package com.selvidor.apm

import com.selvidor.bean.DebugItemInfo

interface DebugInfoInvoke {
   fun getDebugListInfo(): List<DebugItemInfo>
}
