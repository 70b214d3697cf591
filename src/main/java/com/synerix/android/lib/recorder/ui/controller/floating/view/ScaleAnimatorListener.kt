/*
 * Resizes the snapshot image each frame to maxWidth and maxHeight times the animated Float
 * fraction. It picks CENTER_CROP while both sides exceed the bitmap and CENTER_INSIDE otherwise,
 * the same rule as SnapshotWinView's init. With a 918 x 1632 maximum and fraction 0.2, the image
 * becomes 183 x 326. A detached view cancels the animator instead.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.animation.ValueAnimator
import android.widget.ImageView

class ScaleAnimatorListener(
    private val snapshotWin: SnapshotWinView,
    private val animator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (snapshotWin.isAttachedToWindow) {
            with(snapshotWin) {
                val imageView = binding.imageView

                val layoutParams = imageView.layoutParams
                layoutParams.width = (maxWidth * (animation.animatedValue as Float)).toInt()
                layoutParams.height = (maxHeight * (animation.animatedValue as Float)).toInt()

                if (layoutParams.width > bitmap.width && layoutParams.height > bitmap.height) {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }

                // Reassigning layoutParams requests a new layout; changing the fields alone would
                // not resize the view.
                imageView.layoutParams = layoutParams
            }
        } else {
            animator.cancel()
        }
    }
}
