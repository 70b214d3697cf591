/*
 * Applies the same widened-touch scheme to the volume seek bar, driven by pendingSeekForVolume: a
 * down in range starts a gesture, and the events that follow are forwarded to volumeSeekBar.
 * Unlike the BGM listener, it always returns true, and while forwarding it shifts only x, keeping
 * the event's own y.
 */
package com.synerix.android.lib.media.editor.widget

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.synerix.android.lib.recorder.util.dp2px

class ProgressHitTouchListener(val view: VideoBGMView) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view.apply {
            if (event.action == MotionEvent.ACTION_DOWN) {
                pendingSeekForVolume = false
            }

            // need send event to seekbar
            if (pendingSeekForVolume) {
                val seekBarBounds = Rect()
                mBinding.volumeSeekBar.getHitRect(seekBarBounds)
                val movedEvent = MotionEvent.obtain(event)
                // Offsetting by the bar's left edge maps view x to bar x; for example, a touch at
                // x 150 on a bar with left 30 reaches the bar as x 120.
                movedEvent.offsetLocation(-seekBarBounds.left.toFloat(), 0f)
                mBinding.volumeSeekBar.onTouchEvent(movedEvent)
                movedEvent.recycle()
            } else {
                // 保证点击上下padding的时候，也可以快速定位
                val seekBarBounds = Rect()
                mBinding.volumeSeekBar.getHitRect(seekBarBounds)

                // Touches more than dp2px(20f) above or below the bar are swallowed, so the
                // padding band around the bar still grabs it.
                val outOfTouchBounds =
                    event.y < seekBarBounds.top - dp2px(20f) || event.y > seekBarBounds.bottom + dp2px(20f)
                if (outOfTouchBounds) {
                    return true
                }
                val middleY = seekBarBounds.top + seekBarBounds.height() / 2
                val insideX = event.x - seekBarBounds.left
                // Touches outside the bar's width never start a gesture.
                if (insideX < 0 || insideX > seekBarBounds.width()) {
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
                // Only a down turns on forwarding; a stray move or up outside a gesture is
                // ignored.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    pendingSeekForVolume = true
                    mBinding.volumeSeekBar.onTouchEvent(newTouchEvent)
                }
            }
        }
        return true
    }

}
