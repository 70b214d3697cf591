/*
 * Extends the platform Chronometer with a blink mode. While it blinks, a runnable flips a hidden
 * flag every 500 ms and onDraw skips drawing during hidden phases, so the time flashes. startBlink
 * and stopBlink switch the mode, and detaching from the window stops it.
 */
package com.synerix.android.recorder.base.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

open class Chronometer(context: Context, attrs: AttributeSet?) :
    android.widget.Chronometer(context, attrs) {

    private var blinkHidden = false

    var isBlinking = false
        set(value) {
            field = value
            // Clearing blinkHidden when blinking stops makes sure the time is drawn again rather
            // than left hidden.
            if (!value) {
                blinkHidden = false
            }
            invalidate()
        }

    val blinkRunnable: Runnable = object : Runnable {
        override fun run() {
            // The runnable reschedules itself only while blinking, so setting isBlinking to false
            // also ends the loop.
            if (isBlinking) {
                blinkHidden = !blinkHidden
                invalidate()
                postDelayed(this, 500L)
            }
        }
    }

    fun startBlink() {
        // The guard stops a second runnable from being posted, which would double the flip rate.
        if (isBlinking) {
            return
        }
        isBlinking = true
        post(blinkRunnable)
    }

    fun stopBlink() {
        isBlinking = false
        removeCallbacks(blinkRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        // Returning without drawing leaves the view blank for this half-second phase.
        if (isBlinking && blinkHidden) {
            return
        }
        super.onDraw(canvas)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopBlink()
    }
}
