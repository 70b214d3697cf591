/*
 * Watches snapshot state changes and, after End or Error, schedules a return to Idle, so each
 * finished or failed snapshot settles back at Idle.
 */
package app.recorder

import androidx.lifecycle.Observer
import com.synerix.android.recorder.base.AppLogger
import app.recorder.state.ProcessState as SnapshotState

class SnapshotStateObserver : Observer<SnapshotState> {
    override fun onChanged(state: SnapshotState) {
        AppLogger.logInfo(ScreenRecorder.TAG) { "snapshotStateObserver state: $state" }
        if (state is SnapshotState.End || state is SnapshotState.Error) {
            // Goes through the main-thread post rather than setting the value inside this
            // callback, and Idle matches neither check, so the reset happens once.
            ScreenRecorder.notifySnapshotState(SnapshotState.Idle)
        }
    }
}
