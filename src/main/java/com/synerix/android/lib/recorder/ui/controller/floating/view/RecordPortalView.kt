/*
 * Floating-button portal that shows a chronometer and a small icon, restyled to the user's button
 * alpha only when FBMode is Official. Pressing the view makes it solid and opaque. On release or
 * cancel, a delayed runnable restores the stored alpha after 500 ms, and a newer release replaces
 * any pending restore. curTag remembers the last style applied, so drawables and colours are only
 * reloaded when the style changes.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.FBMode
import com.synerix.android.recorder.log.L
import app.binding.ChronometerBindingBase
import app.recorder.LogTagFactory
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class RecordPortalView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs) {

    companion object {
        private val TAG = LogTagFactory.createTag("RecordPortalView")
    }

    /**
     * Inflated and attached to this FrameLayout during construction, so binding exists before any
     * method runs.
     */
    val binding: ChronometerBindingBase = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.record_portal_view, this, true, null
    )

    // check whether need change fb bg
    private var curTag = ""

    fun changeFloatButtonBg(alpha: Float) {
        if (AppPrefs.getFbMode() != FBMode.Official) {
            // Clearing curTag means the next call in Official mode reloads drawables and colours
            // even if the alpha style matches the last one.
            curTag = ""
            return
        }

        if (AppLogger.isLoggable(3)) {
            val logText =
                "method->changeFloatButtonBg alpha: $alpha curTagWithTransparency: $curTag"
            Log.d(TAG, logText)
            if (AppLogger.debugEnabled) {
                L.log(TAG, logText)
            }
        }
        // Examples: 0.1 gives the frame style at 0.5 opacity. 0.7 gives the solid style at 0.7. A
        // touch-down passes 1, giving solid at full opacity.
        val alphaForFW = if (alpha == 0.1f) {
            if (curTag != "frame") {
                curTag = "frame"
                binding.chronometerView.setTextColor(resources.getColor(R.color.halfThemeColor))
                binding.chronometerView.setBackgroundResource(R.drawable.window_circle_frame)
                binding.iconView.setImageResource(R.drawable.window_mini_frame)
            }
            0.5f
        } else {
            if (curTag != "solid") {
                curTag = "solid"
                binding.chronometerView.setTextColor(resources.getColor(R.color.white))
                binding.chronometerView.setBackgroundResource(R.drawable.ic_fw_btn_bg)
                binding.iconView.setImageResource(R.drawable.ic_fw_recording_mini)
            }
            alpha
        }

        // Alpha is applied on every call, even when the style and drawables stay the same.
        binding.chronometerView.alpha = alphaForFW
        binding.iconView.alpha = alphaForFW
    }

    /**
     * The preference is read when the runnable runs, not when it is posted.
     */
    private val alphaRunnable = Runnable {
        changeFloatButtonBg(AppPrefs.getFloatButtonAlpha())
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                (MotionEvent.ACTION_DOWN) -> {
                    // Touch-down only shows the button at full opacity; the stored alpha returns
                    // through the delayed runnable.
                    changeFloatButtonBg(1f)
                }
                (MotionEvent.ACTION_UP) -> {
                    // Removing before posting keeps a single pending restore, so a second release
                    // within 500 ms restarts the delay.
                    this.removeCallbacks(alphaRunnable)
                    this.postDelayed(alphaRunnable, 500L)
                }
                (MotionEvent.ACTION_CANCEL) -> {
                    // Cancel is treated like release, so an interrupted gesture still restores the
                    // stored alpha.
                    this.removeCallbacks(alphaRunnable)
                    this.postDelayed(alphaRunnable, 500L)
                }
            }
        }
        // Touches are only observed here; dispatch continues to the children unchanged.
        return super.dispatchTouchEvent(event)
    }
}
