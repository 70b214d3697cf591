/*
 * An image view that shrinks when pressed and grows back on release or cancel. Each animation is
 * loaded from its anim resource the first time it is needed and reused after that. On detach both
 * animations are cancelled and dropped, so the next touch loads them again. Every touch event is
 * still passed to super, so normal click handling is unchanged.
 */
package com.synerix.android.screen.recorder.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * A null context throws at construction because of the !! operator.
 */
class ScaleImageView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {

    private var scaleUpAnimation: Animation? = null
    private var scaleDownAnimation: Animation? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        scaleUpAnimation?.cancel()
        scaleUpAnimation = null

        scaleDownAnimation?.cancel()
        scaleDownAnimation = null
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event gives a null action, which matches no branch and starts no animation.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (scaleDownAnimation == null) {
                    scaleDownAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.anim_scale_down)
                }
                startAnimation(scaleDownAnimation)
            }
            // CANCEL is handled too, so the view does not stay shrunk when a parent takes over the
            // gesture.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (scaleUpAnimation == null) {
                    scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up)
                }
                startAnimation(scaleUpAnimation)
            }
        }
        // The return value comes from super. UP and CANCEL reach this view only if super consumed
        // ACTION_DOWN, which it does when the view is clickable.
        return super.onTouchEvent(event)
    }
}
