/*
 * Dismisses the glance when the snapshot process reaches a successful End that differs from the
 * last status seen, then records the new status. Failed ends and a replay of the initial status
 * are ignored.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import androidx.lifecycle.Observer
import app.recorder.state.ProcessState

class SessionStatusObserver(private val snapshotWin: SnapshotWinView) :
    Observer<ProcessState> {
    override fun onChanged(value: ProcessState) {
        if (value is ProcessState.End && value.isSuccess && value != snapshotWin.lastStatus) {
            snapshotWin.glanceCallback.dismiss()
        }
        snapshotWin.lastStatus = value
    }
}
