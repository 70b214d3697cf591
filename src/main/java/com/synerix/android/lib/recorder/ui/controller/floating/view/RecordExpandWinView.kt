/*
 * Expanded recording control bar: a HiddenUntilLaidOutWinView holding a flex container of buttons,
 * a background image and a chronometer. onIntChanged updates the chronometer and reapplies the
 * user's button alpha to the background. reset reveals the bar by expanding the container to
 * fwWidth while touches are intercepted. runAfterLayout collapses it to mainFwBtnSize and fades
 * the background. On attach, the pause or resume icon is chosen from FloatWin.recordStatus and the
 * shared floatState is forced to SHOW.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWinControl
import com.synerix.android.lib.recorder.ui.controller.floating.contract.IntValueListener
import com.synerix.android.lib.recorder.ui.controller.floating.contract.LayoutStyle
import com.synerix.android.lib.recorder.ui.controller.floating.contract.RecordWinStatus
import com.synerix.android.lib.recorder.ui.controller.floating.contract.fwWidth
import com.synerix.android.lib.recorder.ui.controller.floating.contract.mainFwBtnSize
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import com.synerix.android.lib.recorder.util.updateChronometerState
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.google.android.flexbox.FlexDirection
import app.binding.FloatingControlsBindingBase
import app.recorder.LogTagFactory
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

@SuppressLint("ViewConstructor")
internal class RecordExpandWinView(context: Context) :
    HiddenUntilLaidOutWinView<FloatingControlsBindingBase>(
        context,
        R.layout.record_expand_win_view,
        FloatWin.RecordExpandedWin
    ), IntValueListener, FloatWinControl {

    companion object {
        private val TAG = LogTagFactory.createTag("RecordExpandWinView")
    }

    override fun onIntChanged(value: Int) {
        if (AppLogger.isLoggable(3)) {
            val logText = "${this::class.java.simpleName}.onChronometerStateUpdate state: $value"
            Log.d(TAG, logText)
            if (AppLogger.debugEnabled) {
                L.log(TAG, logText)
            }
        }
        // Chronometer state goes to the bar's own chronometer, then the background alpha is
        // refreshed from the preference.
        updateChronometerState(binding.chronometerView, value)
        changeFloatButtonBg(AppPrefs.getFloatButtonAlpha())
    }

    // an alpha of 0.1 switches the background to the frame style shown at half opacity
    private fun changeFloatButtonBg(alpha: Float) {
        if (AppLogger.isLoggable(3)) {
            val logText = "method->changeFloatButtonBg alpha: $alpha"
            Log.d(TAG, logText)
            if (AppLogger.debugEnabled) {
                L.log(TAG, logText)
            }
        }
        // The view tag records which drawable is loaded, so the image is only reset when the style
        // changes. The comparison is exact, so only a stored value of exactly 0.1f picks the
        // frame. Example: 0.8 keeps the solid drawable at 0.8 opacity.
        val alphaForBg = if (alpha == 0.1f) {
            if (binding.ivWinBgView.tag != "frame") {
                binding.ivWinBgView.tag = "frame"
                binding.ivWinBgView.setImageResource(R.drawable.xml_fw_win_frame_bg)
            }
            0.5f
        } else {
            if (binding.ivWinBgView.tag != "solid") {
                binding.ivWinBgView.tag = "solid"
                binding.ivWinBgView.setImageResource(R.drawable.xml_fw_win_bg)
            }
            alpha
        }
        binding.ivWinBgView.alpha = alphaForBg
    }

    override fun applyLayoutStyle(style: LayoutStyle) {
        val isRtl =
            resources.getBoolean(R.bool.is_right_to_left)
        // The four cases reduce to two layouts. LeftToRight under LTR and RightToLeft under RTL
        // use ROW anchored to the parent start. The other two use ROW_REVERSE anchored to the
        // parent end. Any other style changes nothing.
        if (style == LayoutStyle.LeftToRight) {
            if (isRtl) {
                binding.containerLayout.apply {
                    flexDirection = FlexDirection.ROW_REVERSE
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.startToStart = ConstraintLayout.LayoutParams.UNSET
                    }
                }
            } else {
                binding.containerLayout.apply {
                    flexDirection = FlexDirection.ROW
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    }
                }
            }
            // The constraint fields were changed on the existing params object, so a relayout has
            // to be requested explicitly.
            binding.containerLayout.requestLayout()
        } else if (style == LayoutStyle.RightToLeft) {
            if (isRtl) {
                binding.containerLayout.apply {
                    flexDirection = FlexDirection.ROW
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    }
                }
            } else {
                binding.containerLayout.apply {
                    flexDirection = FlexDirection.ROW_REVERSE
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.startToStart = ConstraintLayout.LayoutParams.UNSET
                    }
                }
            }
            // Same reason as the left-to-right branch: the changed constraints take effect only
            // after this relayout.
            binding.containerLayout.requestLayout()
        }
    }

    override fun runAfterLayout(onCollapsedListener: (() -> Unit)?) {
        // The collapse and the fade run at the same time. The callback fires when the container
        // finishes shrinking to mainFwBtnSize, while the background fades over 200 ms starting
        // from the user's alpha.
        FwAnimationUtils.collapse(binding.containerLayout, mainFwBtnSize) {
            onCollapsedListener?.invoke()
        }
        val alpha = AppPrefs.getFloatButtonAlpha()
        FwAnimationUtils.fadeOut(binding.ivWinBgView, alpha, 200L, null)
    }

    override fun startBlink() {
        if (AppLogger.isLoggable(3)) {
            val logText = "RecordExpandWinView.startBlink: "
            Log.d(TAG, logText)
            if (AppLogger.debugEnabled) {
                L.log(TAG, logText)
            }
        }
        // The blink runs on the bar's chronometer only; hide is what stops it.
        binding.chronometerView.startBlink()
    }

    override fun hide() {
        // Stops blinking without hiding anything: the flag is cleared and any queued blinkRunnable
        // is removed.
        binding.chronometerView.apply {
            isBlinking = false
            removeCallbacks(blinkRunnable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paused shows the resume icon; every other status shows the pause icon.
        if (FloatWin.recordStatus == RecordWinStatus.Paused) {
            binding.resumePauseView.setImageResource(R.drawable.ic_fw_resume)
        } else {
            binding.resumePauseView.setImageResource(R.drawable.ic_fw_pause)
        }
        // Same rule as the collapsed window: SHOW is written only when floatState holds another
        // value.
        FloatManager.floatState.let {
            if (it.value != RecordFwState.SHOW) {
                it.value = RecordFwState.SHOW
            }
        }
    }

    override fun reset() {
        if (isAttachedToWindow) {
            // The bar starts transparent with touches intercepted. onBeforeExpand makes it opaque
            // as the expand begins, and touches reach the buttons only after onAfterExpand.
            alpha = 0f
            interceptViewTouch = true
            FwAnimationUtils.expand(
                binding.containerLayout,
                fwWidth,
                onBeforeExpand = {
                    alpha = 1f
                },
                onAfterExpand = {
                    interceptViewTouch = false
                }
            )
            // Brings the background to the user's float button alpha over 100 ms, alongside the
            // expand.
            val alpha = AppPrefs.getFloatButtonAlpha()
            FwAnimationUtils.animateAlpha(
                binding.ivWinBgView,
                alpha,
                100L,
                null
            )
        } else {
            // Not attached yet, so this view is registered as a global layout listener and its
            // onGlobalLayout runs on a later layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }
}
