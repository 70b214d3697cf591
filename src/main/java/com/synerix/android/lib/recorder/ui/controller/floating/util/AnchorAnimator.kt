/*
 * Animates a collapsed float window by a delta from a start point, and finds the screen edge a
 * window is closest to. AnchorAnimRunnable reposts itself on the main looper about every 16 ms.
 * Each frame writes the eased position into a shared Point and reports it through moveCallback. It
 * stops when the duration has elapsed, the view is hidden or detached, or the window is no longer
 * shown in its container.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.util

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth

object AnchorAnimator {
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * startTime must come from SystemClock.elapsedRealtime, because run measures elapsed
     * milliseconds against that clock.
     */
    class AnchorAnimRunnable(
        val floatWin: FloatWin.CollapsedWin,
        val duration: Int,
        val startX: Int,
        val startY: Int,
        val delta: Point,
        val position: Point,
        val startTime: Long,
        val moveCallback: (x: Int, y: Int) -> Unit,
        val endCallback: () -> Unit
    ) : Runnable {
        val interpolator: Interpolator by lazy {
            AccelerateDecelerateInterpolator()
        }

        override fun run() {
            val progress = (SystemClock.elapsedRealtime() - startTime).toFloat()
            if (progress >= duration) {
                // The last frame snaps to the exact target, so rounding in earlier frames can't
                // leave the window short, and it moves only if the point changes.
                if (position.x != startX + delta.x || position.y != startY + delta.y) {
                    position.x = startX + delta.x
                    position.y = startY + delta.y
                    moveCallback(position.x, position.y)
                }
                if (floatWin.container.isWinShown(floatWin)) {
                    floatWin.cancelAction(floatWin.autoMinimizeAction, true)
                }
                endCallback.invoke()
                return
            }
            // With delta.x 200, duration 300 and 150 ms elapsed, rate is 0.5 and dx is 100.
            val rate = interpolator.getInterpolation(progress / duration)
            val dx = (delta.x  * rate).toInt()
            val dy = (delta.y  * rate).toInt()
            position.x = startX + dx
            position.y = startY + dy

            val view = floatWin.view?.view
            // A hidden or detached view ends the animation early through endCallback, with no
            // further move.
            if (view != null && (!view.isShown || !view.isAttachedToWindow)) {
                endCallback.invoke()
            } else {
                moveCallback(position.x, position.y)
                // If the window is no longer shown, the runnable stops without calling
                // endCallback.
                if (floatWin.container.isWinShown(floatWin)) {
                    mainHandler.postDelayed(this, 16L)
                }
            }
        }
    }

    /**
     * Scratch array shared by all findNearestEdge calls.
     */
    private val edgeDistances = IntArray(4)

    // Index of the closest screen edge: 0 left, 1 top, 2 right, 3 bottom.
    fun findNearestEdge(win: FloatWin): Int {
        val winWidth = win.view?.view?.measuredWidth ?: 0
        val winHeight = win.view?.view?.measuredHeight ?: 0
        // Distances are measured from the window centre, and an unmeasured view counts as size 0.
        // On a tie the lower index wins, so left beats right.
        val winX = win.winParams.layoutParams.x + winWidth / 2
        val winY = win.winParams.layoutParams.y + winHeight / 2

        val context = win.context
        val screenWidth = getScreenWidth(context)
        val screenHeight = getScreenHeight(context)
        edgeDistances[0] = winX
        edgeDistances[1] = winY
        edgeDistances[2] = screenWidth - winX
        edgeDistances[3] = screenHeight - winY

        val minDistance = edgeDistances.minOrNull()!!
        return edgeDistances.indexOf(minDistance)
    }
}
