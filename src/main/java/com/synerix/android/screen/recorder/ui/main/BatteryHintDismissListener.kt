/*
 * When the battery hint dialog closes, hides the battery action in the main activity's options
 * menu and stores false under show_enhance_battery_hint.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.DialogInterface
import com.synerix.android.recorder.base.app.AppPrefs
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class BatteryHintDismissListener(private val activity: MainActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        val optionsMenu = activity.optionsMenu
        // A null menu only skips the hiding; the preference below is still written.
        optionsMenu?.findItem(R.id.action_battery)?.isVisible = false
        AppPrefs.saveBoolean("show_enhance_battery_hint", false)
    }
}
