/*
 * Process-wide activity callback that counts created and started activities. When the started
 * count goes from 0 to 1 or from 1 to 0, it publishes AppState.appForeground and queues an idle
 * preloader on the current thread's message queue: the dialog preloader on entering the
 * foreground, the home preloader on leaving it. finishTasks holds a finish action for each created
 * activity until that activity is destroyed.
 */
package com.synerix.android.recorder.base.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import appstate.AppState
import java.util.WeakHashMap

object AppLifeCycleAgent : Application.ActivityLifecycleCallbacks {
    /**
     * Invoking a value finishes its activity; runCatching swallows any exception finish throws.
     */
    val finishTasks: MutableMap<Activity, () -> Unit> = WeakHashMap()
    var createdCount = 0
    private var startedCount = 0

    private var createdTime = 0L

    /**
     * Based on started, not resumed, activities, so an activity that is paused but visible still
     * counts as foreground.
     */
    val isAppInForeground: Boolean
        get() = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdCount++
        createdTime = System.currentTimeMillis()
        finishTasks[activity] = {
            runCatching { activity.finish() }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdCount--
        finishTasks -= activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Checked before the increment, so only the first started activity triggers the preloader
        // and the flag change.
        if (startedCount == 0) {
            // Lifecycle callbacks arrive on the main thread, so the idle handler runs once the
            // main queue goes idle.
            val q = Looper.myQueue()
            q.addIdleHandler(DialogIdleAdPreloader(activity.applicationContext))
            AppState.appForeground.value = true
        }
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // Decrementing first means the last stopped activity sees 0 and triggers the background
        // branch.
        startedCount--
        if (startedCount == 0) {
            val q = Looper.myQueue()
            q.addIdleHandler(
                HomeIdleAdPreloader(activity.applicationContext)
            )
            AppState.appForeground.value = false
        }
    }
}
