/*
 * Manages the expanded control bar floating window. Attaching forces the float state to SHOW.
 * reset plays the expand animation of the flexbox to fwWidth while the view is hidden and ignores
 * touches. If the view is not attached, reset registers it as a global layout listener to defer
 * the work. runAfterLayout collapses the flexbox back to mainFwBtnSize and fades the image,
 * reporting completion through its callback. applyLayoutStyle sets the button order and pins the
 * bar to the parent's start or end, mirroring both when the is_right_to_left resource is true.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexDirection
import app.binding.FlexboxBaseBinding
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.LayoutStyle
import com.synerix.android.lib.recorder.ui.controller.floating.contract.fwWidth
import com.synerix.android.lib.recorder.ui.controller.floating.contract.mainFwBtnSize
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class CtrlExpandWinView(context: Context) :
    HiddenUntilLaidOutWinView<FlexboxBaseBinding>(
        context,
        R.layout.ctrl_expand_win_view,
        FloatWin.CtrlExpandedWin
    ) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (FloatManager.floatState.value != RecordFwState.SHOW) {
            FloatManager.floatState.value = RecordFwState.SHOW
        }
    }

    override fun reset() {
        if (isAttachedToWindow) {
            // The view stays invisible and ignores touches until expand invokes the callbacks that
            // restore alpha and unblock touch. The image fades in separately over 100 ms.
            interceptViewTouch = true
            alpha = 0f
            FwAnimationUtils.expand(binding.flexboxLayout, fwWidth, {
                alpha = 1f
            }) {
                interceptViewTouch = false
            }
            FwAnimationUtils.animateAlpha(binding.imageView, 1f, 100L, null)
        } else {
            // Not attached yet, so registering this view as a global layout listener defers the
            // work to a later layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    override fun runAfterLayout(onCollapsedListener: (() -> Unit)?) {
        // The collapse listener fires only when the flexbox has shrunk to the main button size.
        // The image fade runs alongside it over 150 ms.
        FwAnimationUtils.collapse(binding.flexboxLayout, mainFwBtnSize) {
            onCollapsedListener?.invoke()
        }
        FwAnimationUtils.fadeOut(binding.imageView, 1f, 150L, null)
    }

    override fun applyLayoutStyle(style: LayoutStyle) {
        // When the resource is true, each style takes the opposite flex direction and anchor. For
        // example, LeftToRight in a right-to-left configuration uses ROW_REVERSE pinned to the
        // parent's end. Here 0 is ConstraintLayout.LayoutParams.PARENT_ID.
        val isRightToLeft = resources.getBoolean(R.bool.is_right_to_left)
        when (style) {
            LayoutStyle.LeftToRight -> {
                if (isRightToLeft) {
                    binding.flexboxLayout.flexDirection = FlexDirection.ROW_REVERSE
                    (binding.flexboxLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        // The opposite constraint is set to UNSET because constraining both start
                        // and end to the parent would center the bar.
                        endToEnd = 0
                        startToStart = ConstraintLayout.LayoutParams.UNSET
                    }
                } else {
                    binding.flexboxLayout.flexDirection = FlexDirection.ROW
                    (binding.flexboxLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        startToStart = 0
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                    }
                }
                // The layout params are changed in place, which does not schedule a layout by
                // itself, so the new direction and anchor apply only after this request.
                binding.flexboxLayout.requestLayout()
            }

            LayoutStyle.RightToLeft -> {
                if (isRightToLeft) {
                    binding.flexboxLayout.flexDirection = FlexDirection.ROW
                    (binding.flexboxLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        startToStart = 0
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                    }
                } else {
                    binding.flexboxLayout.flexDirection = FlexDirection.ROW_REVERSE
                    (binding.flexboxLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        endToEnd = 0
                        startToStart = ConstraintLayout.LayoutParams.UNSET
                    }
                }
                binding.flexboxLayout.requestLayout()
            }

            else -> {}
        }
    }
}
