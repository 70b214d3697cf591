package com.synerix.android.lib.recorder.ui.controller.floating

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.recorder.base.AppLogger
import app.galnolia.GalnoLia
import events.ActionChannels
import app.recorder.ScreenRecorder
import app.recorder.state.ProcessState
import app.recorder.state.RecordStates

class SnapshotStateObserver : Observer<ProcessState> {
    override fun onChanged(state: ProcessState) {
       AppLogger.logDebug(FloatManager.TAG) {
            "FloatControlWindow.start observe snapshot state: $state"
        }
        val showFloatWin =
            FloatManager.appContext?.run {
                hasOverlayPermission()
            } == true

        if (showFloatWin) {
                    when (state) {
                        ProcessState.Grant -> {
                            FloatManager.closeAllWindows()
                        }
                        ProcessState.Idle, is ProcessState.End -> {
                                if (GalnoLia.flag.value != true) {
                                    if (FloatManager.floatState.value != RecordFwState.CLOSE) {
                                        when {
                                            ScreenRecorder.getRecordState() != RecordState.Countdown -> {
                                                if (RecordStates.isActive(ScreenRecorder.getRecordState())) {
                                                    if (!FloatManager.isSnapshotSet()) {
                                                        FloatWin.RecordCollapsedWin.reactive()
                                                    }
                                                } else {
                                                    FloatWin.CtrlCollapsedWin.reactive()
                                                }
                                            }
                                        }
                                    }
                                    if (ActionChannels.brushShowing.value == true) {
                                        BrushWindow.NormalBrushWin.reactive()
                                    }
                                }
                        }
                        else -> {
                        }
                    }
        }

    }
}
