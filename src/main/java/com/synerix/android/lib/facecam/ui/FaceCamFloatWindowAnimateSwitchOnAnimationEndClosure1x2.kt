/*
 * Detaches ivRotate's image before recycling the given bitmap, if any, so the view is not left
 * holding a recycled bitmap.
 */
package com.synerix.android.lib.facecam.ui

import android.graphics.Bitmap

internal class FaceCamFloatWindowAnimateSwitchOnAnimationEndClosure1x2(
    private val window: FaceCamFloatWindow,
    private val bitmap: Bitmap?
) : () -> Unit {
    override fun invoke() {
        window.binding.ivRotate.setImageBitmap(null)
        bitmap?.recycle()
    }
}
