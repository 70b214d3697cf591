/*
 * Receives the broadcast that follows a share-chooser pick. If the intent carries an event name in
 * "app_global_share_event", it tracks that event with the chosen app's package name under "share".
 */
package com.synerix.android.screen.recorder.broadcast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import analytics.EventTracker

class ShareDoneReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        var share = ""
        if (intent != null) {
            try {
                // A missing or non-ComponentName extra throws here; the catch leaves share empty,
                // and the event below is still sent.
                share =
                    (intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as ComponentName).packageName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        intent?.getStringExtra("app_global_share_event")?.let {
            EventTracker.onEvent(it) {
                putString("share", share)
            }
        }
    }
}
