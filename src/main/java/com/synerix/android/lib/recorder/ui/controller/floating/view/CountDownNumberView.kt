/*
 * Extends TextSwitcher to hold the countdown state: text color, remaining count, finish callback
 * and a tick runnable posted on the main looper. A start requested before attachment is kept in
 * pendingStart and posted on attach. Detaching drops any pending start, clears the shown text and
 * cancels queued ticks.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextSwitcher

class CountDownNumberView(
    context: Context?,
    attr: AttributeSet?
) : TextSwitcher(context, attr) {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    var textColor: Int = DEFAULT_VALUE

    var onFinishListener: (() -> Unit)? = null

    var remaining: Int = DEFAULT_VALUE

    var factoryReady: Boolean = false
    var pendingStart = false
    val mainHandler = Handler(Looper.getMainLooper())

    val tickRunnable = CountDownRunnable(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pendingStart) {
            mainHandler.post(tickRunnable)
            pendingStart = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingStart = false
        // setText needs the child views that a factory creates, so the text is cleared only when
        // children exist.
        if (childCount > 0) {
            setText("")
        }
        mainHandler.removeCallbacks(tickRunnable)
    }
}
