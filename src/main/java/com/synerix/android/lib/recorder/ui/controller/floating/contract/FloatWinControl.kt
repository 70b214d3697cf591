/*
 * Controls for a floating window view; tiny does nothing unless an implementation overrides it.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

interface FloatWinControl {
    fun startBlink()

    fun hide()

    fun tiny() {}
}
