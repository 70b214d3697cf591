/*
 * Carries a 3000 ms delay; when run, it auto-collapses the expanded window only if the container
 * still shows that window.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

class AutoCollapseAction(private val win: FloatWin.ExpandedWin) : DelayedRunnable(3000L) {
    override fun run() {
        if (win.container.isWinShown(win)) {
            win.doPerformAutoCollapse()
        }
    }
}
