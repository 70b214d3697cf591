/*
 * Ticks a countdown view once per second. Each run shows remaining, then decrements it and reposts
 * the view's tickRunnable; at zero it invokes the finish listener and clears the text.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

class CountDownRunnable(
    private val countDownView: CountDownNumberView,
) : Runnable {
    override fun run() {
        with(countDownView) {
            val self = this
            setText(remaining.toString())

            var rem = self.remaining
            // Starting from remaining = 3, the view shows 3, 2 and 1 a second apart. The fourth
            // run shows 0, calls the listener and blanks the text at once, so there are remaining
            // + 1 runs.
            if (rem > 0) {
                rem--
                self.remaining = rem

                mainHandler.postDelayed(tickRunnable, 1000L)
            } else {
                onFinishListener?.invoke()

                setText("")
            }
        }
    }
}
