package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.s0_2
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

    @SuppressLint("StaticFieldLeak")
    object NormalBrushWin : FloatWin.CollapsedWin(
        container = FloatWin.brushContainer.value,
        windowParams = rightDimWinParams
    ) {
        init {
            view = NormalBrushWinView(context, this)
        }

        var btnClickListener: ((btnId: Int) -> Unit)? = null

        private val startPoint: Point = Point()
        private var isDragging: Boolean = false
        private var isInTrash = false

        private val closeWinRect = Rect()

        private var iconHidden = false

        override fun onTouchEvent(ev: MotionEvent) {
            super.onTouchEvent(ev)
            val winParams = normalWinParams
            startPoint.set(winParams.x, winParams.y)
        }

        override fun onTouchDown(x: Int, y: Int, viewTag: Int) {
            if (isDragging) {
                isDragging = false
                if (isInTrash) {
                    // Dropped on the close target: restore the icon, reset the position and hide
                    showIcon()
                    val params = windowParams.layoutParams
                    params.x = initialWinX
                    params.y = initialWinY
                    FloatWin.BrushWin.hide()
                    ActionChannels.brushShowing.value = false
                    EventTracker.logEvent("r_4_7_0popup_brush_close")
                }
                CloseTriggerFloatWin.dismiss(!isInTrash)
            }
            super.onTouchDown(x, y, viewTag)
        }

        override fun onBtnClicked(btnId: Int) {
            logd { "CtrlCollapsedWin.onBtnClicked: " }
            if (!dragEnding) {
                FloatManager.closeAllWindows()
                btnClickListener?.invoke(btnId)
                FloatManager.showFloatWindow(context, false)
                EventTracker.logEvent("r_4_7_0popup_brush_tap")
            }
        }

        override fun onMove(x: Int, y: Int) {
            super.onMove(x, y)
            if (!isDragging) {
                val isFixPos =
                    abs(startPoint.x - x) <= getDefaultCloseWinSize() / 2 && abs(startPoint.y - y) <= getDefaultCloseWinSize() / 2
                if (!isFixPos) {
                    CloseTriggerFloatWin.show()
                    val isShow = CloseTriggerFloatWin.getFloatView().parent != null
                    if (isShow) {
                        isDragging = true
                        CloseTriggerFloatWin.calcWindowBounds(closeWinRect)
                        EventTracker.logEvent("r_4_7_0popup_brush_drag")
                    }
                }
            }
            if (isDragging) {
                if (closeWinRect.contains(x, y)) {
                    if (!isInTrash) {
                        isInTrash = true
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.getVibrator()
                                    .vibrate(s0_2.b())
                            } else {
                                context.getVibrator().vibrate(300L)
                            }
                        } catch (e: Throwable) {
                            AppLogger.logErrorWithThrowable(tag, { "vibration exception" }, e)
                        }
                        if (!iconHidden) {
                            hideIcon()
                            iconHidden = true
                            EventTracker.logEvent("r_4_7_0popup_brush_delete_ready")
                        }
                    }
                } else {
                    isInTrash = false
                    if (iconHidden) {
                        showIcon()
                        iconHidden = false
                    }
                }
            }
        }

        private fun hideIcon() {
            logd { "CtrlCollapsedWin.hideIcon: " }
            CloseTriggerFloatWin.updateChannelIcon("brush_channel")
            if (view is NormalBrushWinView) {
                (view as NormalBrushWinView).hideFwIcon()
            }
        }

        fun showIcon() {
            logd { "CtrlCollapsedWin.showIcon: " }
            CloseTriggerFloatWin.getFloatView().hideCloseIcon()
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

        override fun onViewInflated() {
            binding.ibtFwPortal.setTag(vidma.screenrecorder.videorecorder.videoeditor.lite.R.id.win_tag, "Drag-Handler")
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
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

        override fun getWinIcon(): View? = binding.ibtFwPortal

        fun hideFwIcon() {
            binding.ibtFwPortal.visibility = View.INVISIBLE
            if (AppLogger.isLoggable(3)) {
                Log.d(TAG, "CtrlCollapseWinView.hideFwIcon: ")
                if (AppLogger.debugEnabled) {
                    L.log(TAG, "CtrlCollapseWinView.hideFwIcon: ")
                }
            }
        }

        fun showFwIcon() {
            binding.ibtFwPortal.visibility = View.VISIBLE
            if (AppLogger.isLoggable(3)) {
                Log.d(TAG, "CtrlCollapseWinView.showFwIcon: ")
                if (AppLogger.debugEnabled) {
                    L.log(TAG, "CtrlCollapseWinView.showFwIcon: ")
                }
            }
        }

    }
}
