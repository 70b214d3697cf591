/*
 * Forwards every touch on the view it is attached to into SnapshotWinView.handleTouch with the
 * given window, and always reports the event as consumed.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

class SnapshotTouchListener(private val snapshotWin: SnapshotWinView) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        SnapshotWinView.handleTouch(snapshotWin, v, event)
        return true
    }
}
