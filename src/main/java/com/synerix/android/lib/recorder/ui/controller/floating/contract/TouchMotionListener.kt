/*
 * Receives the start of a drag, each move with x and y, the end of a drag with its position and
 * action, and a final touch up.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.view.MotionEvent

interface TouchMotionListener {
    fun onDragStart(event: MotionEvent)

    fun onDragEnd(x: Int, y: Int, action: Int)

    fun onMove(x: Int, y: Int)

    fun onTouchUp()
}
