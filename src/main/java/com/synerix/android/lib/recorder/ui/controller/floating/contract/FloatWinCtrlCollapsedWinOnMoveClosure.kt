/*
 * Returns the same fixed message string each time, built only when invoked.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

internal object FloatWinCtrlCollapsedWinOnMoveClosure : () -> String {
    override fun invoke(): String {
        return "vibration exception"
    }
}
