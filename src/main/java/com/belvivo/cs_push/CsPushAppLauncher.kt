/*
 * Brings the host app to the front after a notification open and returns whether that worked. It
 * first asks the package manager for the app's launch intent. If that query throws or finds
 * nothing, it logs and gives up. If a running app task has that launch component as its base,
 * moving that task forward is tried first, so the existing back stack is reused. Otherwise, or if
 * that move throws, the launch intent itself is started with launcher flags, and every path logs
 * its outcome under the same step name.
 */
package com.belvivo.cs_push

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

internal object CsPushAppLauncher {
    /**
     * NEW_TASK lets a non-activity context start the activity. SINGLE_TOP together with CLEAR_TOP
     * reuses an existing launcher activity instance instead of stacking a new copy on top.
     */
    private const val FOREGROUND_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK or
        Intent.FLAG_ACTIVITY_SINGLE_TOP or
        Intent.FLAG_ACTIVITY_CLEAR_TOP

    fun bringToForeground(context: Context): Boolean {
        val launchIntent = runCatching {
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        }.getOrElse {
            CsPushFlowLog.warning(
                layer = "android_native",
                step = "notification_open_foreground",
                throwable = it,
                "outcome" to "launch_intent_query_failed",
            )
            // Because getOrElse is inline, this return leaves bringToForeground itself, so the
            // null check below only sees a query that succeeded.
            return false
        } ?: run {
            CsPushFlowLog.warning(
                layer = "android_native",
                step = "notification_open_foreground",
                throwable = null,
                "outcome" to "launch_activity_missing",
            )
            return false
        }

        // A null here falls through to the launch-intent path below. That happens when there is no
        // component or no activity manager, when no task matches, or when the lookup throws.
        findHostTask(context, launchIntent.component)?.let { task ->
            if (runCatching {
                    task.moveToFront()
                    CsPushFlowLog.info(
                        "android_native",
                        "notification_open_foreground",
                        "outcome" to "succeeded",
                        "source" to "existing_task",
                    )
                    true
                }.getOrElse {
                    CsPushFlowLog.warning(
                        "android_native",
                        "notification_open_foreground",
                        it,
                        "outcome" to "existing_task_failed",
                    )
                    // False does not end the call; control falls through to starting the launch
                    // intent.
                    false
                }
            ) {
                return true
            }
        }

        // The launch intent is only modified once reusing an existing task has not worked.
        launchIntent.apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(FOREGROUND_FLAGS)
        }
        // getOrDefault(false) turns an exception from startActivity into a false result after
        // onFailure has logged it.
        return runCatching {
            context.startActivity(launchIntent)
            CsPushFlowLog.info(
                layer = "android_native",
                step = "notification_open_foreground",
                "outcome" to "succeeded",
                "source" to "launch_intent",
                "target" to launchIntent.component?.className,
            )
            true
        }.onFailure {
            CsPushFlowLog.warning(
                layer = "android_native",
                step = "notification_open_foreground",
                throwable = it,
                "outcome" to "failed",
            )
        }.getOrDefault(false)
    }

    /**
     * Returns the first of the app's tasks whose base intent names the launcher component. It
     * returns null when the component or activity manager is missing, or when listing the tasks
     * throws.
     */
    @Suppress("DEPRECATION")
    private fun findHostTask(
        context: Context,
        launcherComponent: ComponentName?,
    ): ActivityManager.AppTask? {
        val component = launcherComponent ?: return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return null
        return runCatching {
            manager.appTasks.firstOrNull { task ->
                task.taskInfo.baseIntent?.component == component
            }
        }.onFailure {
            CsPushFlowLog.warning(
                layer = "android_native",
                step = "notification_open_foreground",
                throwable = it,
                "outcome" to "existing_task_query_failed",
            )
        }.getOrNull()
    }
}
