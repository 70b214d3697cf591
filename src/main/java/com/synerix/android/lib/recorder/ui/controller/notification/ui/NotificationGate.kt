/*
 * Receives broadcast intents, typically from notification buttons, and turns each known action
 * string into a control event sent through AED, tagged "notification". Unless the action is EXIT,
 * it first tries to collapse the notification shade by calling collapsePanels on the "statusbar"
 * system service through reflection. Any failure in that call is recorded to Crashlytics and does
 * not stop the event dispatch. Unknown or null actions send no event. TAKE_SNAPSHOT does not send
 * its event right away: it launches a main-thread coroutine that waits before sending.
 */
package com.synerix.android.lib.recorder.ui.controller.notification.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.synerix.android.lib.recorder.ui.controller.AED
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.notification.takeSnapShotAfterDelay

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationGate : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // True only for the EXIT action; a null intent or action gives false, because the
        // safe-call chain yields null and null == true is false.
        val bring2Back = (intent?.action?.contentEquals("com.synerix.android.screenrecord.action.EXIT") == true)

        if (!bring2Back && context != null) {
            // Close the notification shade through the hidden StatusBarManager API
            try {
                // getSystemService returns an untyped object here, so collapsePanels is found by
                // reflection; a null service makes !! throw, and the catch records that exception.
                val statusBarManager = context.getSystemService("statusbar")!!
                val collapse = statusBarManager.javaClass.getMethod("collapsePanels")
                collapse.invoke(statusBarManager)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        when (intent?.action) {
            "com.synerix.android.screenrecord.action.EXIT" -> {
                AED.sendEvent(ControlEvent.Exit, "notification")
            }
            "com.synerix.android.screenrecord.action.START" -> {
                AED.sendEvent(ControlEvent.StartRecord, "notification")
            }
            "com.synerix.android.screenrecord.action.GOTO_HOME" -> {
                AED.sendEvent(ControlEvent.GotoHome, "notification")
            }
            "com.synerix.android.screenrecord.action.RESUME" -> {
                AED.sendEvent(ControlEvent.ResumeRecord, "notification")
            }
            "com.synerix.android.screenrecord.action.STOP" -> {
                AED.sendEvent(ControlEvent.StopRecord, "notification")
            }
            "com.synerix.android.screenrecord.action.PAUSE" -> {
                AED.sendEvent(ControlEvent.PauseRecord, "notification")
            }
            "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT" -> {
                // The coroutine outlives onReceive, so the 400 ms wait never blocks the receiver,
                // and it is tied to no lifecycle.
                GlobalScope.launch(Dispatchers.Main) {
                    takeSnapShotAfterDelay()
                }
            }
        }
    }
}
