/*
 * Logs each broadcast it receives. For any action other than screen on, screen off or low battery,
 * it sets a new EventWrapper2(true) on the shared sdcardEvents channel.
 */
package com.synerix.android.screen.recorder.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.synerix.android.recorder.base.AppLogger
import event.EventWrapper2
import events.ActionChannels

class SystemReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.logInfo("SystemReceiver") { "method->onReceive action: ${intent.action}" }
        when (intent.action) {
            // These three actions are only logged. Every other delivered action, whatever it is,
            // fires the sdcard event.
            Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_BATTERY_LOW -> Unit
            else -> ActionChannels.sdcardEvents.value = EventWrapper2(true)
        }
    }
}
