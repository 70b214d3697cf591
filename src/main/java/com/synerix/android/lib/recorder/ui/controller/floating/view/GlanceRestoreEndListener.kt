/*
 * Runs when the glance's shrink animation ends and completes the same setup as the instant path in
 * SnapshotWinView.onGlobalLayout. That setup is CENTER_INSIDE scaling, a rounded white background,
 * onShown, touch handling on the window view, and an auto-hide posted 3000 ms later.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class GlanceRestoreEndListener(private val snapshotWin: SnapshotWinView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        with(snapshotWin) {
            // A detached view skips every step, so no touch listener or hide task is installed for
            // a window that is already gone.
            if (isAttachedToWindow) {
                binding.imageView.apply {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    background =
                        ContextCompat.getDrawable(snapshotWin.context, R.drawable.glance_rounded_white)
                }

                glanceCallback.onShown()

                setOnTouchListener(touchListener)
                getMainHandler().postDelayed(hideRunnable, 3000L)
            }
        }
    }
}
