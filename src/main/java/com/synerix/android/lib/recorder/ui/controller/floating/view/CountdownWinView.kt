package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.Context
import android.util.Log
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import app.binding.CountDownBindingBase
import app.recorder.LogTagFactory
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.base.BaseWinView
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class CountdownWinView(context: Context) :
    BaseWinView<CountDownBindingBase>(context, R.layout.countdown_win_view, FloatWin.AppTipWin) {

    companion object {
        private val TAG = LogTagFactory.createTag("CountdownWinView")
    }

    private val countDownSize = context.resources.getDimension(R.dimen.float_window_count_down_size)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FloatWin.AppTipWin.attachedCallback?.invoke()
        FloatWin.AppTipWin.attachedCallback = null
        if (FloatManager.floatState.value == RecordFwState.PENDING) {
            FloatManager.floatState.j(RecordFwState.SHOW)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FloatWin.AppTipWin.detachedCallback?.invoke()
        FloatWin.AppTipWin.detachedCallback = null
    }

    fun startCountDown() {
        binding.countDownView.apply {
            val textSize =
                countDownSize / this@CountdownWinView.context.resources.displayMetrics.scaledDensity
            val mainColor = ContextCompat.getColor(this@CountdownWinView.context, R.color.themeColor)
            textColor = FloatWin.AppTipWin.countDownTextColor
            onFinishListener = {
                if (AppLogger.isLoggable(Log.DEBUG)) {
                    Log.d(TAG, "FloatControlWindow.onFinish: ")
                    if (AppLogger.debugEnabled) {
                        L.log(TAG, "FloatControlWindow.onFinish: ")
                    }
                }
                FloatWin.AppTipWin.detachedCallback?.invoke()
                FloatWin.AppTipWin.detachedCallback = null
            }
            if (factoryReady.not()) {
                setFactory(CountDownTextFactory(this, textSize, mainColor))
                factoryReady = true
                inAnimation = AnimationSet(true).apply {
                    addAnimation(
                        AlphaAnimation(0f, 1f)
                    )
                    addAnimation(
                        ScaleAnimation(
                            0.3f, 1f, 0.3f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                        )
                    )
                    duration = 500L
                }
            }
            if (isAttachedToWindow) {
                pendingStart = false
                mainHandler.post(tickRunnable)
            } else {
                pendingStart = true
            }
        }
    }
}
