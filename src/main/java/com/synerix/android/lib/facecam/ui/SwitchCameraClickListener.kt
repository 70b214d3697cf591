/*
 * Handles a tap on the float window's camera-switch control. It ignores taps within 1200 ms of the
 * last action. Otherwise it freezes the current preview frame in an overlay image and flips that
 * overlay while the live preview is hidden, then reveals the preview and fades the overlay out.
 * The actual switch is delegated to the window's switchClickListener.
 */
package com.synerix.android.lib.facecam.ui

import android.util.Log
import android.view.View
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

class SwitchCameraClickListener(private val floatWindow: FaceCamFloatWindow) :
    View.OnClickListener {
    override fun onClick(v: View) {
        //防止快速点击
        if (System.currentTimeMillis() - floatWindow.lastActionTime < 1200L)
            return
        floatWindow.lastActionTime = System.currentTimeMillis()
        val cameraView = floatWindow.binding.previewView
        val cacheBitmap = cameraView.bitmap
        floatWindow.binding.ivRotate.alpha = 1f
        floatWindow.binding.ivRotate.setImageBitmap(cacheBitmap)
        //view做动画
        val flipAnimation = FlipAnimation()
        // The listener is attached before startAnimation, so the end callback that restores the
        // preview is in place when the flip runs.
        floatWindow.binding.ivRotate.setOnAnimationListener(
            object : RotateImageView.OnAnimationListener {
                override fun onAnimationStart2() {
                }

                override fun onAnimationEnd2() {
                    if (AppLogger.isLoggable(Log.INFO)) {
                        val msg = "method->switch onAnimationEnd"
                        Log.i(FaceCamFloatWindow.TAG, msg)
                        if (AppLogger.debugEnabled) {
                            L.d(FaceCamFloatWindow.TAG, msg)
                        }
                    }
                    cameraView.visibility = View.VISIBLE
                    FwAnimationUtils.fadeOut(
                        floatWindow.binding.ivRotate,
                        1.0f,
                        800L,
                        FaceCamFloatWindowAnimateSwitchOnAnimationEndClosure1x2(floatWindow, cacheBitmap)
                    )
                }

            })
        floatWindow.binding.ivRotate.startAnimation(flipAnimation)
        //切换的时候，立即隐藏原画面
        cameraView.visibility = View.GONE
        //切换的时候 默认展示全部ui
        floatWindow.showControlView()
        // switchClickListener must be set before any tap, or the !! throws NullPointerException.
        floatWindow.switchClickListener!!.onClick(v)
    }

}
