/*
 * Listens for configuration-change broadcasts and dismisses the snapshot glance when the screen
 * orientation no longer matches the one the window captured at construction.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.synerix.android.lib.recorder.util.getOrientation

class ConfigChangeReceiver(
    private val snapshotWin: SnapshotWinView,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action != Intent.ACTION_CONFIGURATION_CHANGED) return
        // Other configuration changes that keep the orientation leave the glance alone. A null
        // context also dismisses it, because the orientation cannot be checked without one.
        if (context == null || snapshotWin.screenOrientation != getOrientation(context)) {
            // if screen orientation changed, dismiss the glance
            snapshotWin.glanceCallback.dismiss()
        }
    }
}
