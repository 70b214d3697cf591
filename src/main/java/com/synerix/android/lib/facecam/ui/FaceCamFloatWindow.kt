/*
 * Shows the face-cam layout as a small floating window that the user can drag, or tap to bring up
 * its controls. show() adds the root view to the WindowManager once, wires the switch and mirror
 * buttons and the touch handler, and posts FaceCamRunnable. Dragging edits winParams.layoutParams
 * x and y and pushes them through updateViewLayout, which skips a detached view. showControlView
 * runs three helper closures and restarts a three-second timer, after which dismissRunnable hides
 * controlStart, controlMiddle and controlEnd. WindowManager failures are recorded to Crashlytics
 * instead of thrown.
 */
package com.synerix.android.lib.facecam.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synerix.android.lib.recorder.ui.controller.floating.contract.WinParams
import com.synerix.android.lib.recorder.ui.controller.floating.contract.overlayParams
import com.synerix.android.lib.recorder.util.dp2px
import com.synerix.android.lib.recorder.util.getWindowManager
import facecambinding.ActivityFaceCamBinding
import kotlin.math.abs
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class FaceCamFloatWindow(val context: Context) : View.OnTouchListener {

    /**
     * Inflated without a parent because the root is added to the WindowManager as its own window.
     */
    val binding: ActivityFaceCamBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.activity_face_cam,
        null,
        false
    )

    val winMgr: WindowManager = getWindowManager(context)

    val margin = dp2px(12f)

    val winParams: WinParams = overlayParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        Gravity.TOP or Gravity.START,
        margin,
        0
    )

    /**
     * Volatile so a thread other than the one calling show() reads the latest value; it is set
     * only after addView succeeds.
     */
    @Volatile
    var isRunning = false

    var lastActionTime = 0L

    var switchClickListener: View.OnClickListener? = null

    val dismissRunnable = Runnable {
        binding.controlStart.visibility = View.GONE
        binding.controlMiddle.visibility = View.GONE
        binding.controlEnd.visibility = View.GONE
    }

    /**
     * Minimum travel in pixels before a press counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f

    private var downY = 0f

    private var startX = 0

    private var startY = 0

    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        val root = binding.root
        // A root that has a parent is already added, and adding it again would throw, so show()
        // returns early.
        if (root.parent != null) {
            return
        }
        try {
            // addView can throw, for example WindowManager.BadTokenException when overlay
            // permission is missing; the failure is recorded and isRunning stays false.
            winMgr.addView(root, winParams.layoutParams)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }
        isRunning = true
        binding.controlStart.setOnClickListener(SwitchCameraClickListener(this))
        binding.controlEnd.setOnClickListener {
            // Negating scaleX mirrors the preview horizontally: 1 becomes -1, and the next tap
            // turns it back to 1.
            binding.previewView.scaleX = -binding.previewView.scaleX
            showControlView()
        }
        root.setOnTouchListener(this)
        root.post(FaceCamRunnable(this))
        showControlView()
    }

    fun showControlView() {
        FaceCamFloatWindowShowControlViewClosure(this).invoke()
        FaceCamFloatWindowShowControlViewClosure3(this).invoke()
        FaceCamFloatWindowShowControlViewClosure2(this).invoke()
        // Removing the pending hide before posting it again restarts the countdown, so calls at 0
        // ms and 2000 ms hide the controls at 5000 ms, not at 3000 ms.
        binding.root.removeCallbacks(dismissRunnable)
        binding.root.postDelayed(dismissRunnable, 3000L)
    }

    fun updateViewLayout() {
        val root = binding.root
        // WindowManager.updateViewLayout throws IllegalArgumentException for a view it does not
        // hold, so a detached root is skipped.
        if (root.parent == null || !root.isAttachedToWindow) {
            return
        }
        try {
            winMgr.updateViewLayout(root, winParams.layoutParams)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the view itself moves while dragging,
                // which would shift view-relative coordinates.
                downX = event.rawX
                downY = event.rawY
                startX = winParams.layoutParams.x
                startY = winParams.layoutParams.y
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once dragging starts it stays on for the rest of the gesture. With a touch slop
                // of 8 px, a move of 5 px is ignored, while a move of 10 px moves the window by
                // the full offset from its starting x and y.
                if (dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    dragging = true
                    winParams.layoutParams.x = startX + dx.toInt()
                    winParams.layoutParams.y = startY + dy.toInt()
                    updateViewLayout()
                }
            }

            MotionEvent.ACTION_UP -> {
                // An UP without a drag counts as a tap and shows the controls.
                if (!dragging) {
                    showControlView()
                }
            }
        }
        // Returning true for ACTION_DOWN is what keeps the later MOVE and UP events of the gesture
        // coming to this listener.
        return true
    }

    companion object {
        const val TAG = "FACECAM_FaceCamFloatWindow"
    }
}
