/*
 * Carries a 3000 ms delay; when run on a shown, minimized window that is not being dragged, it
 * shrinks the view further through tiny(), once.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

class AutoMinimizeFacadeAction(private val win: FloatWin.RecordCollapsedWin) : DelayedRunnable(3000L) {
    override fun run() {
        if (win.container.isWinShown(win) && win.minimized && !win.dragging && !win.autoTinyDone) {
            // The flag is set before the cast, so the action runs at most once even when the view
            // is not a FloatWinControl.
            win.autoTinyDone = true
            (win.view as? FloatWinControl)?.tiny()
        }
    }
}
