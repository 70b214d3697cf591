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
            FloatManager.floatState.j(RecordFwState.SHOW)
        }
    }

    override fun reset() {
        if (isAttachedToWindow) {
            setInterceptViewTouch(true)
            alpha = 0f
            FwAnimationUtils.expandTo(binding.flRootFrame, fwWidth, {
                alpha = 1f
            }) {
                setInterceptViewTouch(false)
            }
            FwAnimationUtils.animateAlpha(binding.ivWinBgView, 1f, 100L, null)
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    override fun runAfterLayout(onCollapsedListener: (() -> Unit)?) {
        FwAnimationUtils.collapseTo(binding.flRootFrame, mainFwBtnSize) {
            onCollapsedListener?.invoke()
        }
        FwAnimationUtils.fadeOut(binding.ivWinBgView, 1f, 150L, null)
    }

    override fun applyLayoutStyle(style: LayoutStyle) {
        val isRightToLeft = resources.getBoolean(R.bool.is_right_to_left)
        when (style) {
            LayoutStyle.LeftToRight -> {
                if (isRightToLeft) {
                    binding.flRootFrame.flexDirection = FlexDirection.ROW_REVERSE
                    (binding.flRootFrame.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        v = 0
                        t = ConstraintLayout.LayoutParams.UNSET
                    }
                } else {
                    binding.flRootFrame.flexDirection = FlexDirection.ROW
                    (binding.flRootFrame.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        t = 0
                        v = ConstraintLayout.LayoutParams.UNSET
                    }
                }
                binding.flRootFrame.requestLayout()
            }

            LayoutStyle.RightToLeft -> {
                if (isRightToLeft) {
                    binding.flRootFrame.flexDirection = FlexDirection.ROW
                    (binding.flRootFrame.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        t = 0
                        v = ConstraintLayout.LayoutParams.UNSET
                    }
                } else {
                    binding.flRootFrame.flexDirection = FlexDirection.ROW_REVERSE
                    (binding.flRootFrame.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        v = 0
                        t = ConstraintLayout.LayoutParams.UNSET
                    }
                }
                binding.flRootFrame.requestLayout()
            }

            else -> {}
        }
    }
}
