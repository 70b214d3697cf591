/*
 * Lets the user drag a seek bar to set the floating button's opacity, but freezes the bar while a
 * recording is active. onStartTrackingTouch decides for each drag whether edits are allowed. It
 * stores that choice in the activity's seekBarTracking and keeps the starting progress in
 * savedProgress. onProgressChanged then either previews the alpha or snaps the bar back, and
 * onStopTrackingTouch saves the final alpha and clears the flag.
 */
package com.synerix.android.screen.recorder.ui.settings.fb

import android.widget.SeekBar
import android.widget.Toast
import com.synerix.android.recorder.base.app.AppPrefs
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class AlphaSeekBarListener(private val activity: FBSettingActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            if (activity.seekBarTracking) {
                seekBar?.let { activity.applyAlpha(activity.progressToAlpha(progress)) }
            } else {
                // Blocked drag: every user move is undone by restoring the progress captured at
                // touch start.
                seekBar?.progress = activity.savedProgress
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        val unmodifiable = RecordStates.isActive(ScreenRecorder.recordState)
        if (unmodifiable) {
            activity.seekBarTracking = false
            seekBar?.let { activity.savedProgress = it.progress }
            val toast = Toast.makeText(activity, R.string.vidma_modify_config_warning, Toast.LENGTH_SHORT)
            androidx.datastore.preferences.core.c_2.showToastSafely(toast)
        } else {
            activity.seekBarTracking = true
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.seekBarTracking = false
        if (seekBar != null) {
            val alpha = activity.progressToAlpha(seekBar.progress)
            AppPrefs.setFloatButtonAlpha(alpha)
        }
    }
}
