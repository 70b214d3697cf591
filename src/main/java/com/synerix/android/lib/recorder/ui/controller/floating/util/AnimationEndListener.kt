package com.synerix.android.lib.recorder.ui.controller.floating.util

import android.view.animation.Animation

/**
 * Runs one optional callback when an animation ends and ignores start and repeat events.
 */
internal class AnimationEndListener(private val endCallback: (() -> Unit)?) : Animation.AnimationListener{
    override fun onAnimationStart(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) { endCallback?.invoke() }
}
