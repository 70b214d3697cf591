/*
 * Builds a new AutoMinimizeFacadeAction bound to the RecordCollapsedWin singleton each time it is
 * invoked.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

internal object FloatWinRecordCollapsedWinAutoTinyFacadeActionClosure2 : () -> AutoMinimizeFacadeAction {
    override fun invoke(): AutoMinimizeFacadeAction {
        return AutoMinimizeFacadeAction(FloatWin.RecordCollapsedWin)
    }
}
