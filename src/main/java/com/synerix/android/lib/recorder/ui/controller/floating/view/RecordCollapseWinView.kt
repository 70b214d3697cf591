/*
 * Collapsed recording window: a CollapseWinView whose draggable icon is a RecordPortalView showing
 * either a chronometer or a small edge-pointing icon. onIntChanged passes chronometer state to the
 * portal and reapplies the user's button alpha. tiny switches to the icon and shrinks the window.
 * Expanding or detaching restores the chronometer. Attaching forces the shared
 * FloatManager.floatState to SHOW, and startBlink and hide start and stop the chronometer
 * blinking.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.Context
import android.util.Log
import android.view.View
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWinControl
import com.synerix.android.lib.recorder.ui.controller.floating.contract.IntValueListener
import com.synerix.android.lib.recorder.ui.controller.floating.contract.Refreshable
import com.synerix.android.lib.recorder.ui.controller.floating.util.AnchorAnimator
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import com.synerix.android.lib.recorder.util.updateChronometerState
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import app.binding.RecordPortalBindingBase
import app.recorder.LogTagFactory
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class RecordCollapseWinView(context: Context) :
    CollapseWinView<RecordPortalBindingBase>(
        context,
        R.layout.record_collapse_win_view,
        FloatWin.RecordCollapsedWin
    ), IntValueListener, FloatWinControl, Refreshable {

    companion object {
        private val TAG = LogTagFactory.createTag("RecordCollapseWinView")
    }

    /**
     * The portal view serves as the window's icon; tiny also hands it to shrinkToTiny.
     */
    override fun getWinIcon(): View {
        return binding.portalView
    }

    override fun onViewInflated() {
        // Tags the portal view under the win_tag key as the drag handle.
        binding.portalView.setTag(R.id.win_tag, "Drag-Handler")
    }

    override fun onIntChanged(value: Int) {
        // Level 3 is the debug level. The message also goes to L, but only when debug logging is
        // on.
        if (AppLogger.isLoggable(3)) {
            val logText = "${this::class.java.simpleName}.onChronometerStateUpdate state: $value"
            Log.d(TAG, logText)
            if (AppLogger.debugEnabled) {
                L.log(TAG, logText)
            }
        }
        with(binding.portalView) {
            // Inside with(portalView), binding resolves to the portal's own binding, so this
            // updates the portal's chronometer. changeFloatButtonBg is also the portal's method.
            updateChronometerState(binding.chronometerView, value)
            changeFloatButtonBg(AppPrefs.getFloatButtonAlpha())
        }
    }

    /**
     * Whatever the base animation does, the portal switches back to showing the chronometer
     * instead of the icon.
     */
    override fun animateExpand(expand: Boolean, onExpanded: (() -> Unit)?) {
        super.animateExpand(expand, onExpanded)
        binding.portalView.binding.apply {
            iconView.visibility = GONE
            chronometerView.visibility = VISIBLE
        }
    }

    override fun tiny() {
        with(binding.portalView) {
            binding.apply {
                // findNearestEdge counts quarter turns added to 180 degrees. For example, edge 0
                // gives 180 degrees and edge 1 gives 270.
                iconView.rotation =
                    180f + AnchorAnimator.findNearestEdge(win) * 90f
                iconView.visibility = VISIBLE
                chronometerView.visibility = INVISIBLE
            }

            // Shrinks the icon toward the main window; nothing is run when the shrink finishes.
            FwAnimationUtils.shrinkToTiny(
                winView = getWinIcon(),
                mainFwWin = win,
                onFinish = {

                }
            )
        }
    }

    override fun startBlink() {
        binding.portalView.binding.chronometerView.startBlink()
    }

    /**
     * Stops blinking by clearing the flag and removing any pending blinkRunnable; the view's
     * visibility is left as it is.
     */
    override fun hide() {
        binding.portalView.binding.chronometerView.apply {
            isBlinking = false
            removeCallbacks(blinkRunnable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FloatManager.floatState.let {
            // Writes only when the value differs, so an unchanged SHOW is not written again.
            if (it.value != RecordFwState.SHOW) {
                it.value = RecordFwState.SHOW
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaves the portal in chronometer mode so a later attach does not start on the tiny icon.
        binding.portalView.binding.apply {
            iconView.visibility = GONE
            chronometerView.visibility = VISIBLE
        }
    }
}
