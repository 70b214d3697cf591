/*
 * Waits 400 ms, logs an analytics event, then broadcasts a snapshot control event tagged with the
 * popup source. If the calling coroutine is cancelled during the delay, delay throws, so neither
 * the logging nor the broadcast happens.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import analytics.EventTracker
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Takes the screenshot once the collapsed window has settled
internal class FloatWinCtrlExpandedWinOnBtnClickedClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(400L)
        EventTracker.logEvent("r_4_3popup_shoot")
        RecordController.broadcastControlEvent(ControlEvent.TakeSnapShot, "popup")
    }
}
