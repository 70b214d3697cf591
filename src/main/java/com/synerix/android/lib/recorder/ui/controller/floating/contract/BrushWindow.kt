/*
 * Provides the collapsed floating brush button: tapping it reopens the floating controls, and
 * dragging it onto a close target dismisses it. A drag counts only after the pointer moves more
 * than half of `closeFwSize()` from the start. At that point the close target is shown and its
 * bounds are read once. While the pointer is inside those bounds, the icon is hidden and the
 * device vibrates. Dropping it there resets the position, activates `BrushWin` and clears
 * `brushShowing`. The view fades in when it is tagged for that and sets `brushShowing` on every
 * attach.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.binding.ImageOnlyBindingBase
import app.recorder.LogTagFactory
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import com.synerix.android.lib.recorder.ui.controller.floating.view.CollapseWinView
import com.synerix.android.lib.recorder.util.getVibrator
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import events.ActionChannels
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import kotlin.math.abs

class BrushWindow {

    /**
     * Singleton window; its view is built in init and receives this object as its owning window.
     */
    @SuppressLint("StaticFieldLeak")
    object NormalBrushWin : FloatWin.CollapsedWin(
        container = FloatWin.brushContainer,
        style = rightDimWinParams
    ) {
        init {
            view = NormalBrushWinView(context, this)
        }

        /**
         * Called after all windows are closed and before the floating window is shown again, so it
         * runs while nothing is on screen.
         */
        var btnClickListener: ((btnId: Int) -> Unit)? = null

        /**
         * Window position at drag start, compared against the x and y passed to `onMove` to decide
         * when a drag begins.
         */
        private val startPoint: Point = Point()
        /**
         * True only once the close target has actually been attached during the current drag.
         */
        private var isDragging: Boolean = false
        private var isInTrash = false

        /**
         * Filled once per drag by `calcBounds`, so it holds the target's bounds at the moment the
         * drag began.
         */
        private val closeWinRect = Rect()

        /**
         * Keeps the hide call and its event from repeating while the pointer stays inside the
         * close area.
         */
        private var iconHidden = false

        override fun onDragStart(ev: MotionEvent) {
            super.onDragStart(ev)
            startPoint.set(winParams.layoutParams.x, winParams.layoutParams.y)
        }

        /**
         * Drops that never passed the threshold skip the close logic, but the base handler still
         * runs in every case.
         */
        override fun onDragEnd(x: Int, y: Int, viewTag: Int) {
            if (isDragging) {
                isDragging = false
                if (isInTrash) {
                    // Dropped on the close target: restore the icon, reset the position and hide
                    showIcon()
                    val params = winParams.layoutParams
                    params.x = rightWinX
                    params.y = initWinY
                    FloatWin.BrushWin.activate()
                    ActionChannels.brushShowing.value = false
                    EventTracker.logEvent("r_4_7_0popup_brush_close")
                }
                CloseTriggerFloatWin.dismiss(!isInTrash)
            }
            super.onDragEnd(x, y, viewTag)
        }

        override fun onBtnClicked(btnId: Int) {
            AppLogger.logDebug(winTag) { "CtrlCollapsedWin.onBtnClicked: " }
            // `dragEnding` filters out a click that arrives as a drag finishes.
            if (!dragEnding) {
                FloatManager.closeAllWindows()
                btnClickListener?.invoke(btnId)
                FloatManager.showFloatWindow(context, false)
                EventTracker.logEvent("r_4_7_0popup_brush_tap")
            }
        }

        /**
         * Worked example: if `closeFwSize()` were 120, a move of up to 60 px on both axes stays a
         * tap, while 61 px on either axis starts a drag.
         */
        override fun onMove(x: Int, y: Int) {
            super.onMove(x, y)
            if (!isDragging) {
                val isFixPos =
                    abs(startPoint.x - x) <= closeFwSize() / 2 && abs(startPoint.y - y) <= closeFwSize() / 2
                if (!isFixPos) {
                    CloseTriggerFloatWin.show()
                    // If the close target did not attach, `isDragging` stays false, so the next
                    // move tries again.
                    val isShow = CloseTriggerFloatWin.mirrorView.parent != null
                    if (isShow) {
                        isDragging = true
                        CloseTriggerFloatWin.calcBounds(closeWinRect)
                        EventTracker.logEvent("r_4_7_0popup_brush_drag")
                    }
                }
            }
            if (isDragging) {
                if (closeWinRect.contains(x, y)) {
                    // The vibration fires once per entry into the area; the 300 ms one-shot needs
                    // API 26, and older devices use the plain duration call.
                    if (!isInTrash) {
                        isInTrash = true
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getVibrator(context)
                                    .vibrate(VibrationEffect.createOneShot(300L, VibrationEffect.DEFAULT_AMPLITUDE))
                            } else {
                                getVibrator(context).vibrate(300L)
                            }
                        } catch (e: Throwable) {
                            AppLogger.logErrorWithThrowable(winTag, { "vibration exception" }, e)
                        }
                        if (!iconHidden) {
                            hideIcon()
                            iconHidden = true
                            EventTracker.logEvent("r_4_7_0popup_brush_delete_ready")
                        }
                    }
                } else {
                    // Leaving the area resets `isInTrash`, so entering again vibrates again and
                    // restores the icon.
                    isInTrash = false
                    if (iconHidden) {
                        showIcon()
                        iconHidden = false
                    }
                }
            }
        }

        /**
         * Tells the close target the brush has entered its area under the "brush_channel" name,
         * then hides this window's own icon.
         */
        private fun hideIcon() {
            AppLogger.logDebug(winTag) { "CtrlCollapsedWin.hideIcon: " }
            CloseTriggerFloatWin.onEnterCloseArea("brush_channel")
            if (view is NormalBrushWinView) {
                (view as NormalBrushWinView).hideFwIcon()
            }
        }

        /**
         * Public because `onDragEnd` calls it on a drop; it hides the close target's icon and
         * shows this window's icon again.
         */
        fun showIcon() {
            AppLogger.logDebug(winTag) { "CtrlCollapsedWin.showIcon: " }
            CloseTriggerFloatWin.mirrorView.binding.iconView.visibility = View.GONE
            if (view is NormalBrushWinView) {
                (view as NormalBrushWinView).showFwIcon()
            }
        }

    }

    class NormalBrushWinView(context: Context, win: NormalBrushWin) :
        CollapseWinView<ImageOnlyBindingBase>(
            context,
            R.layout.brush_win_view,
            win
        ) {

        companion object {
            val TAG = LogTagFactory.createTag("CtrlCollapseWinView")
        }

        /**
         * Runs from the base init before the click listeners are attached.
         */
        override fun onViewInflated() {
            binding.imageView.setTag(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.win_tag, "Drag-Handler")
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // The fade applies only while the view carries the "alpha_animation" tag. Clicks are
            // blocked until the 200 ms fade ends, and clearing the tag makes later attaches skip
            // the fade.
            if (getTag(R.id.win_tag) == "alpha_animation") {
                alpha = 0f
                interceptViewTouch = true
                FwAnimationUtils.animateAlpha(
                    this,
                    1f,
                    200L
                ) {
                    interceptViewTouch = false
                }
                setTag(R.id.win_tag, null)
            }
            ActionChannels.brushShowing.value = true
        }

        override fun getWinIcon(): View = binding.imageView

        fun hideFwIcon() {
            // `INVISIBLE` rather than `GONE` keeps the icon's space, so the window keeps its size
            // while hidden.
            binding.imageView.visibility = View.INVISIBLE
            // Logging happens only when level 3 is loggable; the extra `L.log` call also requires
            // `debugEnabled`.
            if (AppLogger.isLoggable(3)) {
                Log.d(TAG, "CtrlCollapseWinView.hideFwIcon: ")
                if (AppLogger.debugEnabled) {
                    L.log(TAG, "CtrlCollapseWinView.hideFwIcon: ")
                }
            }
        }

        fun showFwIcon() {
            binding.imageView.visibility = View.VISIBLE
            if (AppLogger.isLoggable(3)) {
                Log.d(TAG, "CtrlCollapseWinView.showFwIcon: ")
                if (AppLogger.debugEnabled) {
                    L.log(TAG, "CtrlCollapseWinView.showFwIcon: ")
                }
            }
        }

    }
}
