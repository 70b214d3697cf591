/*
 * Reacts to each record state change by mapping the state's ordinal to a time index, so
 * ScreenRecorder's recorded time is updated with every transition.
 */
package app.recorder

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.recorder.base.AppLogger

class RecordStateObserver : Observer<RecordState> {
    override fun onChanged(state: RecordState) {
        AppLogger.logInfo(ScreenRecorder.TAG) { "recordStateObserver state: $state" }
        // Branches are keyed by the ordinal of the RecordState entry
        when (state.ordinal) {
            // Any ordinal not listed here leaves recordingTimes unchanged.
            4 -> ScreenRecorder.updateRecordingTime(ScreenRecorder.TIME_INDEX_ACTIVE)
            6 -> ScreenRecorder.updateRecordingTime(ScreenRecorder.TIME_INDEX_RECORDING)
            7 -> ScreenRecorder.updateRecordingTime(ScreenRecorder.TIME_INDEX_PAUSE)
            9, 8, 0 -> ScreenRecorder.updateRecordingTime(ScreenRecorder.TIME_INDEX_END)
        }
    }
}
