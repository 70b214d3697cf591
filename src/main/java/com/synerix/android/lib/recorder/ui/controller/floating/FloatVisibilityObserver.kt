package com.synerix.android.lib.recorder.ui.controller.floating

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import events.ActionChannels
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates

class FloatVisibilityObserver : Observer<Boolean> {
    override fun onChanged(gone: Boolean) {
        if (gone) {
            FloatManager.closeAllWindows()
        } else {
            val context = FloatManager.appContext
            if (context?.run { hasOverlayPermission() } == true) {
                if (ActionChannels.brushShowing.value == true) {
                    BrushWindow.NormalBrushWin.reactive()
                }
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
            }
        }
    }
}
