/*
 * Handles the microphone toggle on the videos screen. While a recording is active it only shows a
 * warning toast and changes nothing. On Android Q and later the fragment toggles the audio source
 * itself, or asks for record-audio permission if it is missing. Below Q the AppPrefs record-audio
 * flag is flipped here, and turning it on needs permission first. If the fragment has no context,
 * for example while detached, the click is ignored on both platform paths.
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Build
import android.view.View
import android.widget.Toast
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import androidx.datastore.preferences.core.c_2
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.recorder.base.app.AppPrefs
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * 麦克风打开/关闭点击事件
 */
class MicToggleClickListener(val fragment: VideosFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val recorder = ScreenRecorder

        // Audio settings are locked while a recording is in progress, so no preference is touched
        // in this branch.
        if (RecordStates.isActive(recorder.recordState)) {
            c_2.showToastSafely(
                Toast.makeText(
                    fragment.context,
                    R.string.vidma_modify_config_warning,
                    Toast.LENGTH_SHORT
                )
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val ctx = fragment.context
            if (ctx != null) {
                if (ctx.hasRecordAudioPermission()) {
                    fragment.toggleAudioSource()
                } else {
                    fragment.requestAudioPermission()
                }
            }
        } else {
            // Below Q, switching audio off is unconditional. Switching it on sets the flag only
            // when permission is already held. Otherwise the flag stays false and a permission
            // request is made. The tap event is logged before the check in both directions.
            if (AppPrefs.getRecordAudio()) {
                EventTracker.logEvent(
                    "r_5_6home_toolbar_audio_tap",
                    VideosFragmentInitMicClosure1x2
                )
                AppPrefs.setRecordAudio(false)
            } else {
                EventTracker.logEvent(
                    "r_5_6home_toolbar_audio_tap",
                    VideosFragmentInitMicClosure1x3
                )
                val ctx = fragment.context
                if (ctx != null) {
                    if (ctx.hasRecordAudioPermission()) {
                        // 有录音权限
                        AppPrefs.setRecordAudio(true)
                    } else {
                        // 没有录音权限
                        fragment.requestAudioPermission()
                    }
                }
            }
        }
    }
}
