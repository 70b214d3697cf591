/*
 * Reacts to recorder state changes by updating the main view model: the pause button icon, the
 * editing flag, and the selected position taken from the state code. It also logs each state name
 * when the logger allows info output.
 */
package com.synerix.android.screen.recorder.ui.main

import android.util.Log
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.util.toStateCode
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MainActivitySetupObserversClosure4(
    private val activity: MainActivity
) : (RecordState) -> Unit {

    override fun invoke(state: RecordState) {
        with(activity.mainViewModel) {
            // Only Recording and Pause change the icon; every other state keeps whichever icon was
            // set last.
            if (state == RecordState.Recording) {
                pauseIcon.set(R.drawable.ic_fab_pause)
            }
            if (state == RecordState.Pause) {
                pauseIcon.set(R.drawable.ic_fab_resume)
            }

            // Idle, Error and End clear isEditing, the four active states set it, and any other
            // state leaves it unchanged.
            when (state) {
                RecordState.Idle,
                RecordState.Error -> isEditing.set(false)
                RecordState.Start,
                RecordState.Pause,
                RecordState.Resume,
                RecordState.Recording -> {
                    isEditing.set(true)
                }
                RecordState.End -> isEditing.set(false)

                else -> {}
            }
        }

        val tag = MainActivity.TAG
        // Level 4 equals Log.INFO, the level used by Log.i below.
        if (AppLogger.isLoggable(4)) {
            val message = "method->ScreenRecorder.recordState: ${state.name}"
            Log.i(tag, message)
            if (AppLogger.debugEnabled) {
                L.d(tag, message)
            }
        }
        // toStateCode maps the state to a code, so the view model's selected position follows the
        // recorder state.
        val stateCode = toStateCode(state)
        with(activity.mainViewModel) {
            selectedPosition.set(stateCode)
        }
    }
}
