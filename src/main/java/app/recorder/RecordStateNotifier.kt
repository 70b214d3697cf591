/*
 * Runnable that publishes one record state to ScreenRecorder's LiveData when run on the main
 * thread.
 */
package app.recorder

import com.synerix.android.lib.recorder.contract.RecordState

class RecordStateNotifier(val state: RecordState) : Runnable {
    override fun run() {
        ScreenRecorder.recordStateLiveData.value = state
    }
}
