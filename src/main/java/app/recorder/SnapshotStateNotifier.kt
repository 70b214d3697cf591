/*
 * Runnable that publishes one snapshot state to ScreenRecorder's LiveData when run on the main
 * thread.
 */
package app.recorder

import app.recorder.state.ProcessState as SnapshotState

class SnapshotStateNotifier(val state: SnapshotState) : Runnable {
    override fun run() {
        ScreenRecorder.snapshotStateLiveData.value = state
    }
}
