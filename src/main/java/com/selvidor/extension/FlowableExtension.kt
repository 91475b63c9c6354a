/*
 * Suspends the coroutine until the Flowable emits its first item or an error, resuming with that
 * value or exception; cancelling the coroutine disposes the subscription.
 */
package com.selvidor.extension

import io.reactivex.Flowable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * apply 一个自定义的挂起函数 awaitResponse 到 Flowable.
 */
suspend fun <T> Flowable<T>.awaitResponse(): T = suspendCancellableCoroutine { continuation ->
    val subscription = this.subscribe({
        // The isActive check drops later emissions, because a continuation may be resumed only
        // once.
        if (continuation.isActive) {
            continuation.resume(it)
        }
    }, {
        if (continuation.isActive) {
            continuation.resumeWithException(it)
        }
    }, {

    })

    continuation.invokeOnCancellation {
        subscription.dispose()
    }
}
