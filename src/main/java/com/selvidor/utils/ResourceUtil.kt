/*
 * Resolves string resources through the application context. The vararg overload spreads args as
 * format arguments, so "%1$d items" with 3 gives "3 items".
 */
package com.selvidor.utils

import com.selvidor.app.TheLApp

object ResourceUtil {
    @JvmStatic
    fun string(id: Int): String{
        return TheLApp.context.resources.getString(id)
    }

    @JvmStatic
    fun string(id: Int,vararg args: Any): String{
        return TheLApp.context.resources.getString(id,*args)
    }
}
