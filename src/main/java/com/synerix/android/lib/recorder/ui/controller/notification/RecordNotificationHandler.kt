/*
 * Handles intents from the recording notification. Unless the intent's own action is EXIT, it
 * first collapses the status bar shade. It then maps the notification_action extra to a
 * RecordController control event tagged with the source "notification". START may open
 * MuteTipsActivity instead, snapshot requests are sent after a delay, and GOTO_HOME also sets the
 * glance visibility. A missing or unknown extra does nothing beyond the collapse.
 */
package com.synerix.android.lib.recorder.ui.controller.notification

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import com.synerix.android.lib.recorder.ui.glance.GlanceStateHolder
import com.synerix.android.lib.recorder.ui.other.MuteTipsActivity
import com.synerix.android.recorder.base.app.AppPrefs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RecordNotificationHandler : NotificationIntentHandler {
    
    override fun handleIntent(context: Context, intent: Intent) {
        // This checks intent.action, not the extra matched below. A null action makes the test
        // false, so the shade is collapsed.
        if (intent.action?.contentEquals("com.synerix.android.screenrecord.action.EXIT") != true) {
            collapseStatusBar(context)
        }
        when (intent.getStringExtra("notification_action")) {
            "com.synerix.android.screenrecord.action.EXIT" -> {
                RecordController.broadcastControlEvent(ControlEvent.Exit, "notification")
            }
            "com.synerix.android.screenrecord.action.START" -> {
                // The mute tips screen replaces the start event only when tips are due and audio
                // recording is off. Otherwise recording starts at once.
                if (AppPrefs.shouldShowMuteTips() && !AppPrefs.getRecordAudio()) {
                    context.startActivity(Intent(context, MuteTipsActivity::class.java).apply {
                        // NEW_TASK is required to start an activity from a non-activity context.
                        // CLEAR_TASK then clears any existing task for that activity before it
                        // starts.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("key_from", "notification")
                    })
                } else {
                    RecordController.broadcastControlEvent(ControlEvent.StartRecord, "notification")
                }
            }
            "com.synerix.android.screenrecord.action.STOP" -> {
                RecordController.broadcastControlEvent(ControlEvent.StopRecord, "notification")
            }
            "com.synerix.android.screenrecord.action.PAUSE" -> {
                RecordController.broadcastControlEvent(ControlEvent.PauseRecord, "notification")
            }
            "com.synerix.android.screenrecord.action.RESUME" -> {
                RecordController.broadcastControlEvent(ControlEvent.ResumeRecord, "notification")
            }
            "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT" -> {
                // The event is sent 400 ms later on the main thread. handleIntent returns before
                // it fires.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(400L)
                    RecordController.broadcastControlEvent(
                        ControlEvent.TakeSnapShot,
                        "notification"
                    )
                }
            }
            "com.synerix.android.screenrecord.action.GOTO_HOME" -> {
                // The ?. skips the assignment when visibilityLive is null. The event is broadcast
                // either way.
                GlanceStateHolder.visibilityLive?.value = true
                RecordController.broadcastControlEvent(ControlEvent.GotoHome, "notification")
            }
        }
    }
    
    @SuppressLint("WrongConstant")
    @JvmStatic
    fun collapseStatusBar(context: Context) {
        // This only runs below Android 12; on S and later it does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            try {
                val statusBarManager = context.getSystemService("statusbar")
                // Finds a public no-argument collapsePanels on the service's runtime class. A null
                // service throws through !!, and that exception is caught below along with a
                // missing method.
                val collapse = statusBarManager!!::class.java.getMethod("collapsePanels")
                collapse.isAccessible = true
                collapse.invoke(statusBarManager)
            } catch (e: Exception) {
                // Failures are recorded in Crashlytics and then swallowed, so handleIntent still
                // goes on to dispatch the action.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
