package com.synerix.android.lib.recorder.ui.controller.floating

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.RecordWinStatus
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.recorder.base.AppLogger
import app.galnolia.GalnoLia

class RecordStateObserver : Observer<RecordState> {
    override fun onChanged(state: RecordState) {
        AppLogger.logDebug(FloatManager.TAG) { "FloatControlWindow.start observe record state: $state" }
        val showFloatWin = FloatManager.appContext?.run { hasOverlayPermission() } ?: false
        if (showFloatWin) {
            when (FloatManager.floatState.value) {
                RecordFwState.CLOSE -> {
                    if (state != RecordState.Countdown) {
                        FloatWin.MainWin.reactive()
                    }
                }
                else -> {
                    val snapshotSet = FloatManager.isSnapshotSet()
                    val mainWin = FloatWin.mainSlot.win
                    when (state) {
                        RecordState.Start -> {
                            if (GalnoLia.flag.value == true) {
                                FloatManager.closeAllWindows()
                            } else {
                                mainWin.setRecordStatus(RecordWinStatus.Ongoing)
                                if (snapshotSet) {
                                    FloatManager.closeRecordingWindow()
                                    FloatManager.floatState.value = RecordFwState.PENDING
                                } else {
                                    FloatWin.RecordCollapsedWin.reactive()
                                }
                            }
                        }
                        RecordState.Pause -> {
                            mainWin.setRecordStatus(RecordWinStatus.Paused)
                        }
                        RecordState.Resume -> {
                            mainWin.setRecordStatus(RecordWinStatus.Ongoing)
                            if (snapshotSet) {
                                FloatManager.closeRecordingWindow()
                                FloatManager.floatState.value = RecordFwState.PENDING
                            }
                        }
                        RecordState.End,
                        RecordState.Idle,
                        RecordState.Error -> {
                            mainWin.setRecordStatus(RecordWinStatus.None)
                            FloatWin.CtrlCollapsedWin.reactive()
                        }
                        else -> {
                        }
                    }
                    mainWin.syncChronometerWithRecordState()
                }
            }

        }
    }
}
