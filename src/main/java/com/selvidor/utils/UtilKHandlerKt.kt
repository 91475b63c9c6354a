/*
 * Handler.remove drops every pending post of this same Runnable instance from the queue.
 */
@file:JvmName("UtilKHandlerKt")

package com.selvidor.utils

import android.os.Handler

fun Handler.remove(runnable: Runnable) {
   removeCallbacks(runnable)
}
