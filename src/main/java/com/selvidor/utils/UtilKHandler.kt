/*
 * getReferent returns null once the referent has been garbage-collected, so message handling must
 * check for null before use.
 */
package com.selvidor.utils

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/** 运行在主线程、以弱引用持有 T 类型对象的 Handler */
open class UtilKHandler<T>(referent: T) : Handler(Looper.getMainLooper() ) {

    fun getReferent(): T? = ref?.get()

    var ref: WeakReference<T>? = null

    init {
        ref = WeakReference(referent)
    }
}
