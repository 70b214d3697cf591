/*
 * Saves the hide-recording-window switch and applies it at once when a recording is active and
 * overlay permission is granted. Turning it on closes the floating window and moves a SHOW state
 * to PENDING; turning it off shows the window again. Afterwards it refreshes the activity's tip
 * visibility and logs the new value.
 */
package com.synerix.android.screen.recorder.ui.settings.fb

import android.widget.CompoundButton
import analytics.EventTracker
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates

class HideWindowCheckListener(private val activity: FBSettingActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val previous = SettingsPref.isHideWindowInRecording()
        // The new value is the inverse of the stored setting; isChecked is not read.
        val current = !previous
        SettingsPref.setHideWindowInRecording(current)
        if (RecordStates.isActive(ScreenRecorder.recordState) && activity.hasOverlayPermission()) {
            if (SettingsPref.isHideWindowInRecording()) {
                FloatManager.closeRecordingWindow()
                val controller = FloatManager.floatState
                if (controller.value == RecordFwState.SHOW) {
                    controller.value = RecordFwState.PENDING
                }
            } else {
                FloatManager.showFloatWindow(activity, false)
            }
        }
        activity.updateTipVisibility()
        val type = if (SettingsPref.isHideWindowInRecording()) "on" else "off"
        EventTracker.onEvent("r_8_2setting_control_hiderecordwindow") {
            putString("type", type)
        }
    }
}
