/*
 * Widens the touch area of the BGM progress bar by turning touches on the VideoBGMView into events
 * in the bar's own coordinates and passing them to it. pendingSeekForBGM carries the gesture
 * across events: each ACTION_DOWN resets it, and a down that lands in range sets it, so the move
 * and up events that follow are forwarded until the next down.
 */
package com.synerix.android.lib.media.editor.widget

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.synerix.android.lib.recorder.util.dp2px

class BgmHitTouchListener(val view: VideoBGMView) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view.apply {
            if (event.action == MotionEvent.ACTION_DOWN) {
                pendingSeekForBGM = false
            }

            // need send event to seekbar
            if (pendingSeekForBGM) {
                // Y is pinned to the bar's vertical middle so moves that drift off the bar still
                // seek, while x is shifted by the bar's left edge.
                val seekBounds = Rect()
                mBinding.progressView.getHitRect(seekBounds)
                val seekEvent = MotionEvent.obtain(event)
                seekEvent.setLocation(
                    event.x - seekBounds.left,
                    (seekBounds.top + seekBounds.height() / 2).toFloat()
                )
                val handled = mBinding.progressView.onTouchEvent(seekEvent)
                // The copy comes from obtain, so it is recycled once the bar has handled it.
                seekEvent.recycle()
                return handled
            } else {

                // 保证点击上下padding的时候，也可以快速定位
                val bgmBounds = Rect()
                mBinding.progressView.getHitRect(bgmBounds)
                // Example: with top 100, bottom 140 and dp2px(20f) returning 40, touches from y 60
                // to 180 are accepted.
                val outOfTouchBounds =
                    event.y < bgmBounds.top - dp2px(20f) || event.y > bgmBounds.bottom + dp2px(20f)
                if (outOfTouchBounds) {
                    return true
                }

                val middleY = bgmBounds.top + bgmBounds.height() / 2
                val insideX = event.x - bgmBounds.left
                // A touch left or right of the bar is swallowed without seeking.
                if (insideX < 0 || insideX > bgmBounds.width()) {
                    return true
                }
                val newTouchEvent = MotionEvent.obtain(
                    event.downTime,
                    event.eventTime,
                    event.action,
                    insideX,
                    middleY.toFloat(),
                    event.metaState
                )
                // Only a down starts forwarding; any other event that reaches here returns true
                // without being forwarded.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    pendingSeekForBGM = true
                    return mBinding.progressView.onTouchEvent(newTouchEvent)
                }
            }
        }
        return true
    }

}
