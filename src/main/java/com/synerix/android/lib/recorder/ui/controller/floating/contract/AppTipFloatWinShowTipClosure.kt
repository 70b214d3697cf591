package com.synerix.android.lib.recorder.ui.controller.floating.contract

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Hides the app tip window after the given delay
internal class AppTipFloatWinShowTipClosure(
    private val timeMillis: Long
) : suspend (CoroutineScope) -> Unit {

    /**
     * delay is cancellable, so cancelling the scope first leaves the tip shown.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(timeMillis)
        AppTipFloatWin.hide()
    }
}
