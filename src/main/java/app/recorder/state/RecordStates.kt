/*
 * Classifies RecordState values for callers: isActive is true for anything outside the listed
 * setup and terminal states, isRecording only for Recording, Pause or Resume.
 */
package app.recorder.state

import com.synerix.android.lib.recorder.contract.RecordState

object RecordStates {

    @Synchronized
    fun isActive(state: RecordState?): Boolean {
        return when (state) {
            RecordState.Error,
            RecordState.Grant,
            RecordState.CheckMic,
            RecordState.Countdown,
            RecordState.Idle, RecordState.End -> false
            else -> {
                true
            }
        }
    }

    @Synchronized
    fun isRecording(state: RecordState?): Boolean {
        return state == RecordState.Recording || state == RecordState.Pause || state == RecordState.Resume
    }
}
