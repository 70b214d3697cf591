package com.qualevel.android.liteapp.setting

import android.widget.SeekBar
import androidx.core.content.edit
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.recorder.base.app.AppPrefs
import recorder.RecorderStateHolder
import recordstate.RecordStateChecks

class MicVolumeSeekListener(private val activity: AudioSettingActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser && !activity.autoVolume) {
            seekBar?.progress = activity.pendingFlagA
        } else if (fromUser && seekBar != null) {
            activity.viewModel.micVolumeLabel.value = "${seekBar.progress}%"
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (RecordStateChecks.isRecording(RecorderStateHolder.currentState()) ||
            RecorderStateHolder.currentState() == RecordState.Countdown
        ) {
            activity.autoVolume = false
            seekBar?.progress?.let { activity.pendingFlagA = it }
            activity.viewModel.showVolumeTestTip(activity)
        } else {
            activity.autoVolume = true
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.autoVolume = false
        seekBar?.progress?.let { AppPrefs.appPrefs.edit { putInt("micVolume", it) } }
    }
}
