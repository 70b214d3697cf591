/*
 * Drives the snapshot image's alpha from a Float ValueAnimator, one frame at a time. As soon as
 * the snapshot window reports a drag, it forces full opacity and cancels the animator it was
 * given.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.animation.ValueAnimator

class AlphaAnimatorListener(
    private val snapshotWin: SnapshotWinView,
    private val animator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(snapshotWin) {
            val imageView = binding.imageView
            // The animator must emit Float values. Once the user grabs the glance, the fade gives
            // way to the drag.
            if (dragging.not()) {
                imageView.alpha = animation.animatedValue as Float
            } else {
                imageView.alpha = 1f
                animator.cancel()
            }
        }
    }
}
