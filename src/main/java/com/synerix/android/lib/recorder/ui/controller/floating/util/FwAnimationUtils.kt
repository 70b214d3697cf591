/*
 * Main-thread animation helpers for the floating window. Alpha changes use the view's property
 * animator, and width changes use a 200 ms ValueAnimator that rewrites layoutParams.width on each
 * frame. Shrink and re-activate effects are view-animation sets whose slide direction comes from
 * AnchorAnimator.findNearestEdge: side codes 0 and 2 move along x, and 1 and 3 move along y.
 * TopMarginAnimation is a self-reposting Runnable on the shared main-looper handler that moves the
 * first child's top margin frame by frame.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.mainFwBtnSize

object FwAnimationUtils {

    /**
     * A single lazily created main-looper Handler, shared by animHandler callers and
     * TopMarginAnimation.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun animHandler(): Handler = handler

    fun animateAlpha(view: View, toAlpha: Float, duration: Long, onEnd: (() -> Unit)?) {
        // Cancels any running property animation first so two animations don't compete for the
        // alpha value.
        view.animate().cancel()
        view.animate()
            .alpha(toAlpha)
            .setDuration(duration)
            .withEndAction { onEnd?.invoke() }
            .start()
    }

    fun fadeOut(view: View, fromAlpha: Float, duration: Long, onEnd: (() -> Unit)?) {
        view.animate().cancel()
        // The start alpha is set explicitly, so the fade always begins from fromAlpha whatever the
        // view currently shows.
        view.alpha = fromAlpha
        view.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction { onEnd?.invoke() }
            .start()
    }

    fun expand(view: View, toWidth: Int, onBeforeExpand: (() -> Unit)?, onAfterExpand: (() -> Unit)?) {
        // Expand always starts from mainFwBtnSize, not from the view's current width.
        animateWidth(view, mainFwBtnSize, toWidth, onBeforeExpand, onAfterExpand)
    }

    fun collapse(view: View, toWidth: Int, onCollapsed: (() -> Unit)?) {
        // Collapse starts from the current laid-out width, which is 0 if the view has not been
        // laid out yet.
        animateWidth(view, view.width, toWidth, null, onCollapsed)
    }

    private fun animateWidth(
        view: View,
        fromWidth: Int,
        toWidth: Int,
        onStart: (() -> Unit)?,
        onEnd: (() -> Unit)?
    ) {
        // The start width is applied before onStart runs, so the callback already sees the view at
        // its starting size.
        view.layoutParams = view.layoutParams.apply { width = fromWidth }
        onStart?.invoke()
        ValueAnimator.ofInt(fromWidth, toWidth).apply {
            duration = 200L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                // Each frame assigns layoutParams again, which requests a new layout at the
                // animated width.
                view.layoutParams = view.layoutParams.apply { width = it.animatedValue as Int }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    fun reActiveIcon(icon: View, win: FloatWin.CollapsedWin, onReActive: () -> Unit) {
        icon.clearAnimation()
        val side = AnchorAnimator.findNearestEdge(win)
        // Offsets are fractions of the icon's own size, so the icon slides in from a quarter of
        // its size toward the nearest edge. For example, side 0 starts it a quarter of its width
        // to the left.
        val fromX = when (side) {
            0 -> -0.25f
            2 -> 0.25f
            else -> 0f
        }
        val fromY = when (side) {
            1 -> -0.25f
            3 -> 0.25f
            else -> 0f
        }
        val animationSet = AnimationSet(true).apply {
            duration = 200L
            // Type 1 is Animation.RELATIVE_TO_SELF, so scaling from 0.8 to 1 pivots on the icon's
            // centre.
            addAnimation(ScaleAnimation(0.8f, 1f, 0.8f, 1f, 1, 0.5f, 1, 0.5f))
            addAnimation(TranslateAnimation(1, fromX, 1, 0f, 1, fromY, 1, 0f))
            // Fades from 0.63 to full opacity, the reverse of the end alpha in shrinkToTiny.
            addAnimation(AlphaAnimation(63.0F / 100, 1f))
        }
        animationSet.setAnimationListener(AnimationEndListener(onReActive))
        icon.startAnimation(animationSet)
    }

    fun shrinkToTiny(winView: View, mainFwWin: FloatWin.CollapsedWin, onFinish: () -> Unit) {
        val side = AnchorAnimator.findNearestEdge(mainFwWin)
        // Moves half the view's size toward the nearest edge. For example, side 3 shifts it down
        // by half its height.
        val toX = when (side) {
            0 -> -0.5f
            2 -> 0.5f
            else -> 0f
        }
        val toY = when (side) {
            1 -> -0.5f
            3 -> 0.5f
            else -> 0f
        }
        winView.clearAnimation()
        val animationSet = AnimationSet(true).apply {
            // fillAfter keeps the shrunk, shifted and dimmed state after the 200 ms set ends,
            // instead of snapping back.
            fillAfter = true
            duration = 200L
            addAnimation(ScaleAnimation(1f, 0.6f, 1f, 0.6f, 1, 0.5f, 1, 0.5f))
            addAnimation(TranslateAnimation(1, 0f, 1, toX, 1, 0f, 1, toY))
            addAnimation(AlphaAnimation(1f, 63.0F / 100))
        }
        animationSet.setAnimationListener(AnimationEndListener(onFinish))
        winView.startAnimation(animationSet)
    }

    /**
     * Animates the first child's topMargin from startTopMargin to endTopMargin over 200 ms,
     * measured on the elapsedRealtime clock from startTime, and reposts itself about every 16 ms.
     */
    class TopMarginAnimation(
        val winView: ViewGroup,
        val startTopMargin: Int,
        val endTopMargin: Float,
        val startTime: Long,
        val done: (() -> Unit)?,
        val progress: ((Float) -> Unit)?
    ) : Runnable {

        private val interpolator = AccelerateDecelerateInterpolator()

        override fun run() {
            // With no child it returns without calling done and without reposting, so the
            // animation stops silently.
            val child = winView.getChildAt(0) ?: return
            // Example: 100 ms after startTime, fraction is 0.5; the accelerate-decelerate curve
            // gives 0.5 there, so moving from 0 to 100 sets a margin of 50.
            val fraction = ((SystemClock.elapsedRealtime() - startTime) / 200f).coerceAtMost(1f)
            val rate = interpolator.getInterpolation(fraction)
            // Layout params that are not margin params also end the run without done.
            val params = child.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            params.topMargin = (startTopMargin + (endTopMargin - startTopMargin) * rate).toInt()
            child.layoutParams = params
            progress?.invoke(fraction)
            // Stops when the time is used up or the window is detached, and done runs in either
            // case.
            if (fraction < 1f && winView.isAttachedToWindow) {
                handler.postDelayed(this, 16L)
            } else {
                done?.invoke()
            }
        }
    }
}
