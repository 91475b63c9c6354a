/*
 * Installs a process-wide uncaught exception handler. It swallows TimeoutException and
 * IllegalArgumentException thrown on the thread named FinalizerWatchdogDaemon and hands every
 * other uncaught exception to the handler that was installed before this call.
 */
package com.selvidor.utils

import java.util.concurrent.TimeoutException

class CrashUtils{

    companion object {

        fun uncaughtDaemonException() {
            try {
                val time = System.currentTimeMillis()
                // The previous handler is captured before being replaced so that other failures
                // still reach it; calling this method twice wraps a second handler around the
                // first.
                val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler { t, e ->
                    L.d("CrashUtils", " t : " + t.name + " \n e : " + e.message)
                    // FinalizerWatchdogDaemon 线程的超时异常及参数异常时阻止其崩溃
                    if (t?.name == "FinalizerWatchdogDaemon" && (e is TimeoutException || e is IllegalArgumentException)) {
                        return@setDefaultUncaughtExceptionHandler
                    }
                    // 让APP Crash
                    defaultUncaughtExceptionHandler.uncaughtException(t, e)
                }
                L.d("RelaApplication", "ProcessName:uncaughtDaemonException() time6 : " + (System.currentTimeMillis() - time))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

}
