package com.synerix.android.lib.recorder.ui.controller.floating.view

import actions.GlanceActions
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.floating.glance.SnapshotGlanceFloatWinListener
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import app.recorder.ScreenRecorder
import app.binding.ImageOnlyLayoutBindingBase
import app.recorder.state.ProcessState
import tasks.HideGlanceRunnable
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class SnapshotWinView(
    context: Context,
    val bitmap: Bitmap,
    callback: SnapshotGlanceFloatWinListener,
) : FrameLayout(context),
    ViewTreeObserver.OnGlobalLayoutListener {

    val glanceCallback: GlanceActions = callback

    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    val hideRunnable = HideGlanceRunnable(this, 1)
    private val touchSlop: Lazy<Int> = lazy { ViewConfiguration.get(context).scaledTouchSlop }

    var lastStatus: ProcessState = ScreenRecorder.getSnapshotState()
    var lastRecordState: RecordState? = ScreenRecorder.getRecordState()

    val binding: ImageOnlyLayoutBindingBase = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.snapshot_glance_view, this, true, null
    )

    val maxWidth: Int = run {
        val width = context.getScreenWidth() * 0.85f
        Utf8Util.roundFloat(width)
    }

    val maxHeight: Int = run {
        val width = context.getScreenHeight() * 0.85f
        Utf8Util.roundFloat(width)
    }

    val screenOrientation = context.getOrientation()

    var downX = 0f
    var downY = 0f
    var lastX = 0f
    var dragging = false

    var offsetX = NO_OFFSET

    init {
        val imageView: ImageView = binding.imageView
        if (maxWidth > bitmap.width && maxHeight > bitmap.height) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        val layoutParams = imageView.layoutParams
        layoutParams.width = maxWidth
        layoutParams.height = maxHeight

        imageView.setImageBitmap(bitmap)

        // register global layout change callbacks
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    val configReceiver = ConfigChangeReceiver(this)

    val statusObserver = SessionStatusObserver(this)
    val recordStateObserver = RecordStateObserver(this)

    val touchListener = SnapshotTouchListener(this)

    fun getMainHandler(): Handler = mainHandler.value

    private fun getTouchSlop(): Int = touchSlop.value

    fun snapBack() {
        val self = this
        binding.imageView.setOnTouchListener(null)
        val offsetAnimator = ValueAnimator.ofInt(offsetX, NO_OFFSET)
        offsetAnimator.interpolator = LinearInterpolator()
        offsetAnimator.duration = 200L
        val animatorListener = OffsetAnimatorListener(this, offsetAnimator)
        offsetAnimator.addUpdateListener(animatorListener)
        offsetAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (self.isAttachedToWindow) {
                    offsetX = 0
                    updateAlpha()
                    self.setOnTouchListener(touchListener)
                    self.getMainHandler().postDelayed(hideRunnable, 3000L)
                }
            }
        })
        offsetAnimator.start()
    }

    fun updateAlpha() {
        val imageView = binding.imageView
        if (offsetX == 0) {
            imageView.alpha = 1f
        } else if (offsetX < 0) {
            val distance = imageView.width * 2f
            imageView.alpha = ((distance - abs(offsetX)) / distance).coerceAtLeast(0f)
        } else {
            val distance = imageView.width * 0.7f
            imageView.alpha = ((distance - offsetX) / distance).coerceAtLeast(0f)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        context.registerReceiver(configReceiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))

        ScreenRecorder.snapshotStateLiveData.i(statusObserver)
        ScreenRecorder.recordStateLiveData.i(recordStateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        getMainHandler().removeCallbacks(hideRunnable)

        context.unregisterReceiver(configReceiver)

        ScreenRecorder.snapshotStateLiveData.f(statusObserver)
        ScreenRecorder.recordStateLiveData.f(recordStateObserver)
    }

    override fun onGlobalLayout() {
        val self = this
        val useDefaultAnimation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (am != null) {
                val memoryInfo = ActivityManager.MemoryInfo()
                am.getMemoryInfo(memoryInfo)
                memoryInfo.totalMem < 1700L * 1024 * 1024
            } else {
                false
            }
        } else true

        // remove the listener
        viewTreeObserver.removeOnGlobalLayoutListener(this)

        if (useDefaultAnimation) {
            val imageView = binding.imageView
            val layoutParams = imageView.layoutParams
            layoutParams.width = (maxWidth * 0.2f).toInt()
            layoutParams.height = (maxHeight * 0.2f).toInt()

            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.background =
                ContextCompat.getDrawable(context, R.drawable.glance_rounded_white)
            imageView.layoutParams = layoutParams

            glanceCallback.onShown()
            self.setOnTouchListener(touchListener)
            self.getMainHandler().postDelayed(hideRunnable, 3000L)
        } else {
            // start scale animator
            val scaleAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, 0.2f)
            scaleAnimator.interpolator = LinearInterpolator()
            scaleAnimator.duration = 200L
            scaleAnimator.addUpdateListener(ScaleAnimatorListener(self, scaleAnimator))
            scaleAnimator.addListener(GlanceRestoreEndListener(self))
            scaleAnimator.start()
        }
    }

    companion object {
        const val NO_OFFSET = 0

        @JvmStatic
        fun handleTouch(
            snapshotWin: SnapshotWinView,
            v: View,
            e: MotionEvent?,
        ) {
            if (e == null) return
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    snapshotWin.downX = e.rawX
                    snapshotWin.downY = e.rawY
                    snapshotWin.lastX = snapshotWin.downX
                    snapshotWin.dragging = true
                    // remove callback
                    snapshotWin.getMainHandler().removeCallbacks(snapshotWin.hideRunnable)
                }

                MotionEvent.ACTION_CANCEL -> {
                    snapshotWin.dragging = false

                    val binding = snapshotWin.binding
                    if (binding.imageView.alpha <= 0.6f) {
                        snapshotWin.glanceCallback.dismiss()
                    } else {
                        snapshotWin.snapBack()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    snapshotWin.dragging = false

                    if (abs(e.rawX - snapshotWin.downX) <= snapshotWin.getTouchSlop()
                        && abs(e.rawY - snapshotWin.downY) <= snapshotWin.getTouchSlop()
                    ) {
                        // is click action
                        v.performClick()
                        snapshotWin.glanceCallback.onClicked()
                        snapshotWin.glanceCallback.dismiss()
                    } else {
                        val binding = snapshotWin.binding
                        if (binding.imageView.alpha <= 0.6f) {
                            snapshotWin.glanceCallback.dismiss()
                        } else {
                            snapshotWin.snapBack()
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (snapshotWin.lastX.isNaN()) {
                        snapshotWin.lastX = e.rawX
                    } else if (!e.rawX.isNaN()) {
                        val dX = (e.rawX - snapshotWin.lastX).toInt()
                        snapshotWin.lastX = e.rawX

                        snapshotWin.offsetX += dX
                        snapshotWin.updateAlpha()

                        snapshotWin.glanceCallback.onOffsetChanged(snapshotWin.offsetX)
                    }
                }
            }
        }
    }
}
