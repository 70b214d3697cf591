/*
 * Shows the new speed mode state in a short toast and then stores it in ActionIdle.speedModeOn,
 * which the activity reads to set the switch's starting state.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.widget.CompoundButton
import android.widget.Toast
import action.ActionIdle
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SwitchCheckListener(private val activity: DebugTestActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // While recording, the restart notice is appended straight after the on or off text with
        // no separator; when not recording, only the on or off text is shown.
        var msg = if (RecordStates.isRecording(ScreenRecorder.recordState)) {
            if (isChecked) {
                activity.getString(R.string.vidma_speed_mode_on) +
                        activity.getString(R.string.vidma_restart_recording)
            } else {
                activity.getString(R.string.vidma_speed_mode_off) +
                        activity.getString(R.string.vidma_restart_recording)
            }
        } else {
            if (isChecked) activity.getString(R.string.vidma_speed_mode_on)
            else activity.getString(R.string.vidma_speed_mode_off)
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        ActionIdle.speedModeOn = isChecked
    }
}
