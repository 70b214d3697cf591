/*
 * Ties a loading animation to this image view's visibility. Becoming visible starts it unless it
 * is already running, and any other visibility clears it. The interpolator is set to linear before
 * either case, so the animation plays at constant speed.
 */
package com.synerix.android.lib.media.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VidmaLoadingView(
    context: Context,
    attrs: AttributeSet
) : AppCompatImageView(context, attrs) {
    private val loadingAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.loading_animation)

    override fun setVisibility(visibility: Int) {
        with(loadingAnimation) {
            //  是否为线性插值器，如果不是，则重新赋值新建线性插值器
            if ((interpolator == null) || (interpolator !is LinearInterpolator)) {
                interpolator = LinearInterpolator()
            }
            // Checking hasStarted and hasEnded means repeated VISIBLE calls do not restart an
            // animation that is still running.
            if (visibility == View.VISIBLE && (!hasStarted() || hasEnded())) {
                // 如果view当前是可见的且动画未开始或者已经结束
                startAnimation(this)
            } else if (visibility != View.VISIBLE) {
                // 清除动画
                clearAnimation()
            }
        }
        // The animation is started or cleared before the visibility change is passed to the
        // superclass.
        super.setVisibility(visibility)
    }
}
