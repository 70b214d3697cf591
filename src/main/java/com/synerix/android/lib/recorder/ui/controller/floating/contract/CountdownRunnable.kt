/*
 * When run, finds the app tip window's view as a CountdownWinView, loads countdownSeconds into it
 * and starts the countdown; if the view is missing or of another type, it does nothing.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import com.synerix.android.lib.recorder.ui.controller.floating.view.CountdownWinView

class CountdownRunnable : Runnable {
    override fun run() {
        (FloatWin.AppTipWin.view?.view as? CountdownWinView)?.run {
            binding.countDownView.remaining = FloatWin.AppTipWin.countdownSeconds
            startCountDown()
        }
    }
}
