/*
 * When its animation ends, dismisses the glance unless the user has started dragging again. In
 * that case it only restores full opacity, so the drag continues on a visible image.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SnapBackEndListener(private val snapshotWin: SnapshotWinView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (snapshotWin.dragging.not()) {
            snapshotWin.glanceCallback.dismiss()
        } else {
            snapshotWin.binding.imageView.alpha = 1f
        }
    }
}
