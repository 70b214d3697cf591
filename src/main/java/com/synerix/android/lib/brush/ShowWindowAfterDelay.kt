/*
 * Waits 300 ms and then makes the canvas root visible again.
 */
package com.synerix.android.lib.brush

import android.view.View

import kotlinx.coroutines.delay

internal class ShowWindowAfterDelay(private val manager: BrushCanvasManager) {
    suspend operator fun invoke() {
        delay(300L)
        // floatWindow is read after the wait, so a window released during the delay is left alone.
        manager.floatWindow?.binding?.root?.visibility = View.VISIBLE
    }
}
