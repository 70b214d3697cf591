/*
 * Contract for windows that accept a touch motion listener; null detaches the current one.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

interface MotionAwareWin {
    fun setOnTouchMotionListener(listener: TouchMotionListener?)
}
