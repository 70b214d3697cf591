/*
 * Provides the base for collapsed floating windows. On attach, a view tagged for it fades in from
 * transparent. Children tagged as drag handles pass their touches to one DragHelper bound to the
 * window container. The icon is animated for re-activation and for minimizing. The minimize
 * animation depends on which screen edge the window is nearest: at the top edge the icon only
 * dims, and at the other edges it shrinks, slides toward that edge by a quarter of its own size
 * and dims, all together. Subclasses supply the icon through getWinIcon, and callers learn of
 * completion through the callbacks passed in.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.databinding.ViewDataBinding
import com.synerix.android.lib.recorder.ui.controller.floating.base.BaseWinView
import com.synerix.android.lib.recorder.ui.controller.floating.contract.AnimatableWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.MotionAwareWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.TouchMotionListener
import com.synerix.android.lib.recorder.ui.controller.floating.util.AnchorAnimator
import com.synerix.android.lib.recorder.ui.controller.floating.util.AnimationEndListener
import com.synerix.android.lib.recorder.ui.controller.floating.util.DragHelper
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

@SuppressLint("ViewConstructor")
abstract class CollapseWinView<T : ViewDataBinding>(
    context: Context,
    layoutId: Int,
    val win: FloatWin.CollapsedWin
) :
    BaseWinView<T>(context, layoutId, win),
    MotionAwareWin,
    AnimatableWin {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created on first use, so win.container is read only when a listener is set or a handle is
     * touched. One instance serves setOnTouchMotionListener and every drag handle, so the listener
     * set here receives drags from all handles.
     */
    private val dragHelper: DragHelper by lazy { DragHelper(context, win.container) }

    abstract fun getWinIcon(): View

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tag is a one-shot marker. While present, the view starts transparent and ignores
        // touches during the 200 ms fade to full opacity. The tag is then cleared so a later
        // reattach shows the view without fading.
        if (getTag(R.id.win_tag) == "alpha_animation") {
            alpha = 0f
            interceptViewTouch = true
            FwAnimationUtils.animateAlpha(this, 1f, 200L) {
                interceptViewTouch = false
            }
            setTag(R.id.win_tag, null)
        }
    }

    override fun setOnTouchMotionListener(listener: TouchMotionListener?) {
        dragHelper.dragListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupViewListener(v: View) {
        super.setupViewListener(v)
        // The touch listener is attached only to children tagged as drag handles. Returning true
        // for each non-null event consumes it, so the handle's own onTouchEvent and click handling
        // never run.
        if (v.getTag(R.id.win_tag) == "Drag-Handler") {
            v.setOnTouchListener { view, event ->
                return@setOnTouchListener event?.let {
                    dragHelper.handleTouch(view, it)
                    return@let true
                } ?: false
            }
        }
    }

    /**
     * Expanding calls the listener only after reActiveIcon reports completion. Collapsing stops
     * any running icon animation and calls the listener at once.
     */
    override fun animateExpand(expand: Boolean, onReActiveListener: (() -> Unit)?) {
        if (expand) {
            FwAnimationUtils.reActiveIcon(getWinIcon(), win) {
                onReActiveListener?.invoke()
            }
        } else {
            getWinIcon().clearAnimation()
            onReActiveListener?.invoke()
        }
    }

    final override fun runAfterAnimation(onMinimizedListener: (() -> Unit)?) {
        val target = getWinIcon()
        // anchor side: 0 left, 1 top, 2 right, 3 bottom
        when (AnchorAnimator.findNearestEdge(win)) {
            // At the top edge the icon fades to 63% opacity over 200 ms. fillAfter keeps it dimmed
            // after the animation, and the listener runs when it ends.
            1 -> {
                target.startAnimation(
                    AlphaAnimation(1.0F, 63.0F / 100)
                        .apply {
                            fillAfter = true
                            setAnimationListener(AnimationEndListener {
                                onMinimizedListener?.invoke()
                            })
                            duration = 200L
                        }
                )
            }

            else -> {
                // Type 1 is Animation.RELATIVE_TO_SELF, so the icon shrinks to 80% around its own
                // center.
                val scaleAnimation =
                    ScaleAnimation(
                        1f, 0.8f,
                        1f, 0.8f,
                        1,
                        0.5f,
                        1,
                        0.5f
                    )
                // Each case starts at absolute 0 and ends at an offset relative to the icon's own
                // size. For example, near the right edge a 100 px wide icon ends 25 px further
                // right.
                val translateAnimation =
                    when (AnchorAnimator.findNearestEdge(win)) {
                        1 -> {
                            TranslateAnimation(
                                0,
                                0f,
                                1,
                                0f,
                                0,
                                0f,
                                1,
                                -0.25f
                            )
                        }
                        2 -> {
                            TranslateAnimation(
                                0,
                                0f,
                                1,
                                0.25f,
                                0,
                                0F,
                                1,
                                0f
                            )
                        }
                        0 -> {
                            TranslateAnimation(
                                0,
                                0f, 1, -0.25f,
                                0, 0f,
                                1, 0f
                            )
                        }
                        3 -> {
                            TranslateAnimation(
                                0,
                                0f,
                                1,
                                0f,
                                0,
                                0f,
                                1,
                                0.25f
                            )
                        }
                        else -> {
                            // Any edge value outside 0 to 3 throws IllegalStateException here
                            // instead of animating.
                            error("unsupported anchorSide")
                        }
                    }
                // The duration set on the group is applied to all three children, so they share
                // 200 ms and one interpolator. fillAfter leaves the icon shrunk, shifted and
                // dimmed afterwards.
                val animationSet = AnimationSet(true).apply {
                    fillAfter = true
                    duration = 200L
                    addAnimation(scaleAnimation)
                    addAnimation(translateAnimation)
                    addAnimation(AlphaAnimation(1.0F, 63.0F / 100))
                }
                animationSet.setAnimationListener(AnimationEndListener {
                    onMinimizedListener?.invoke()
                })
                target.startAnimation(animationSet)
            }
        }
    }
}
