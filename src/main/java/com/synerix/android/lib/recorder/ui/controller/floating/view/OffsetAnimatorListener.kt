/*
 * Applies each animated Int value as the snapshot's horizontal offset, refreshes its alpha and
 * reports the offset through glanceCallback. snapBack uses it to glide offsetX back to zero; once
 * the view is detached, it cancels the animator instead.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.animation.ValueAnimator

class OffsetAnimatorListener(
    private val snapshotWin: SnapshotWinView,
    private val animator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(snapshotWin) {
            if (isAttachedToWindow) {
                offsetX = animation.animatedValue as Int
                updateAlpha()

                glanceCallback.onOffsetChanged(offsetX)
            } else {
                animator.cancel()
            }
        }
    }
}
