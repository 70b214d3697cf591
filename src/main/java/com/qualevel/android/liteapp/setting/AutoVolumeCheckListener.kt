/*
 * Handles the auto-volume switch. While the recorder is recording or in countdown, it refuses the
 * change, shows the rate-limited tip and puts the switch back. Otherwise it saves the choice to
 * app preferences, copies it into the view model and logs an analytics event with the new value.
 */
package com.qualevel.android.liteapp.setting

import analytics.EventTracker
import android.widget.CompoundButton
import androidx.core.content.edit
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.recorder.base.app.AppPrefs
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates

class AutoVolumeCheckListener(
    private val activity: AudioSettingActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (RecordStates.isRecording(ScreenRecorder.recordState) ||
            ScreenRecorder.recordState == RecordState.Countdown
        ) {
            activity.viewModel.showVolumeTestTip(activity)
            // Restores the previous checked state, so the switch keeps showing the value still
            // stored in preferences.
            buttonView.isChecked = !isChecked
        } else {
            // The key "record_audio_auto_volume" holds the saved switch state; the view model
            // update below refreshes any observers.
            AppPrefs.appPrefs.edit { putBoolean("record_audio_auto_volume", isChecked) }
            activity.viewModel.autoVolume.value = isChecked
            EventTracker.logEvent(
                "r_8_1setting_video_auto_volume_change",
                AudioSettingActivityInitViewClosure3x1(isChecked)
            )
        }
    }
}
