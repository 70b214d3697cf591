/*
 * Dismisses the glance when recording enters End. It compares against the last seen state, so an
 * End that was already current when the window was created, or a repeated End, does not dismiss
 * it.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.contract.RecordState

class RecordStateObserver(private val snapshotWin: SnapshotWinView) :
    Observer<RecordState> {
    override fun onChanged(state: RecordState) {
        if (state == RecordState.End && state != snapshotWin.lastRecordState) {
            snapshotWin.glanceCallback.dismiss()
        }
        snapshotWin.lastRecordState = state
    }
}
