/*
 * Carries a 3000 ms delay; when run, it minimizes the collapsed window only if it is still shown,
 * not being dragged and not already minimized.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

class AutoMinimizeAction(private val win: FloatWin.CollapsedWin) : DelayedRunnable(3000L) {
    override fun run() {
        if (win.container.isWinShown(win) && !win.dragging && !win.minimized) {
            win.minimize()
        }
    }
}
