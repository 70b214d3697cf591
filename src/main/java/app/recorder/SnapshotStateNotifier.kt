package app.recorder

import state.SnapshotState

class SnapshotStateNotifier(val state: SnapshotState) : Runnable {
    override fun run() {
        ScreenRecorder.snapshotStateLiveData.value = state
    }
}
