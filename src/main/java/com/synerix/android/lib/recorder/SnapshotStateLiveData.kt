/*
 * Mirrors each non-null snapshot state written here into ScreenRecorder.snapshotState;
 * setSnapshotState does the same for its argument, then calls the base setter directly.
 */
package com.synerix.android.lib.recorder

import androidx.lifecycle.MutableLiveData

import com.synerix.android.lib.recorder.contract.SnapshotState

class SnapshotStateLiveData : MutableLiveData<SnapshotState>() {
    override fun setValue(value: SnapshotState?) {
        if (value != null) {
            ScreenRecorder.snapshotState = value
        }
        super.setValue(value)
    }

    fun setSnapshotState(snapshotState: SnapshotState) {
        ScreenRecorder.snapshotState = snapshotState
        super.setValue(snapshotState)
    }
}
