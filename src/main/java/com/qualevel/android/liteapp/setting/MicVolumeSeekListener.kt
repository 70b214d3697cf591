/*
 * Guards the microphone volume seek bar, using the activity's autoVolume flag as a per-drag lock.
 * onStartTrackingTouch sets the flag true only when no recording or countdown is running.
 * onProgressChanged then either updates the label or snaps the bar back to micProgress.
 * onStopTrackingTouch clears the flag and saves the final position under "micVolume".
 */
package com.qualevel.android.liteapp.setting

import android.widget.SeekBar
import androidx.core.content.edit
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.recorder.base.app.AppPrefs
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates

class MicVolumeSeekListener(private val activity: AudioSettingActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // A refused drag is undone by resetting to the saved position; dragging from 80 to 60
        // during recording keeps the bar at 80.
        if (fromUser && !activity.autoVolume) {
            seekBar?.progress = activity.micProgress
        } else if (fromUser && seekBar != null) {
            activity.viewModel.micVolumeLabel.value = "${seekBar.progress}%"
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (RecordStates.isRecording(ScreenRecorder.recordState) ||
            ScreenRecorder.recordState == RecordState.Countdown
        ) {
            activity.autoVolume = false
            // Saves the position at touch start as the value refused moves revert to.
            seekBar?.progress?.let { activity.micProgress = it }
            activity.viewModel.showVolumeTestTip(activity)
        } else {
            activity.autoVolume = true
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.autoVolume = false
        // After a refused drag the bar was held at micProgress, so the value written is unchanged.
        seekBar?.progress?.let { AppPrefs.appPrefs.edit { putInt("micVolume", it) } }
    }
}
