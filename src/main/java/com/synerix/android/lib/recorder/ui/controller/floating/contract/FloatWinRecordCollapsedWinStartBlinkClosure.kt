/*
 * Clears the minimized mark on RecordCollapsedWin whenever invoked.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

internal object FloatWinRecordCollapsedWinStartBlinkClosure : () -> Unit {
    override fun invoke() {
        FloatWin.RecordCollapsedWin.unmarkMinimized()
    }
}
