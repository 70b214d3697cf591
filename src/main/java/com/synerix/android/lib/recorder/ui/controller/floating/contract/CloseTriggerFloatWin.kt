/*
 * Manages one lazily created close-target overlay view that is added directly to the
 * WindowManager, apart from any FloatWindowContainer. show attaches the view with
 * closeTriggerWinParams and plays its entry animation. dismiss removes it, optionally after
 * sliding it from 52% of the screen height down to the bottom. calcBounds gives the hit rectangle
 * on that same 52% line, and onEnterCloseArea reveals the icon. Throughout, a non-null parent is
 * the test for being attached.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import appcontext.ApplicationProvider
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import com.synerix.android.lib.recorder.ui.controller.floating.view.CloseTriggerWinView
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.lib.recorder.util.getWindowManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

@SuppressLint("StaticFieldLeak")
internal object CloseTriggerFloatWin {

    val mirrorView: CloseTriggerWinView by lazy {
        CloseTriggerWinView(ApplicationProvider.getApplication())
    }

    fun show() {
        // The parent check makes show safe to call twice; adding the same view again would throw.
        if (mirrorView.parent != null) {
            return
        }
        try {
            // The icon starts hidden on every show and appears only through onEnterCloseArea.
            mirrorView.binding.iconView.visibility = View.GONE
            getWindowManager(mirrorView.context).addView(mirrorView, closeTriggerWinParams.layoutParams)
            mirrorView.startAnimation(null, null)
        } catch (e: Exception) {
            // Failures to attach are recorded and swallowed, so callers never see them.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun dismiss(animated: Boolean) {
        if (mirrorView.parent == null) {
            return
        }
        val remove = {
            if (mirrorView.parent != null) {
                runCatching {
                    getWindowManager(mirrorView.context).removeViewImmediate(mirrorView)
                }.onFailure {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }
        }
        if (animated) {
            val screenHeight = getScreenHeight(mirrorView.context)
            // Posted on FwAnimationUtils' handler, with remove passed as the done callback, so the
            // view is detached only after the slide ends.
            FwAnimationUtils.animHandler().post(
                FwAnimationUtils.TopMarginAnimation(
                    winView = mirrorView,
                    startTopMargin = (screenHeight * 0.52f).toInt(),
                    endTopMargin = screenHeight.toFloat(),
                    startTime = SystemClock.elapsedRealtime(),
                    done = remove,
                    progress = null
                )
            )
        } else {
            remove()
        }
    }

    fun calcBounds(rect: Rect) {
        val context = mirrorView.context
        val size = closeFwSize()
        // With a 1080 px wide screen, a size of 192 and a mainFwBtnSize of 144: left = (1080 -
        // 192) / 2 - 72 = 372. With a 2400 px tall screen: top = 1248 - 72 = 1176.
        val left = (getScreenWidth(context) - size) / 2 - mainFwBtnSize / 2
        val top = (getScreenHeight(context) * 0.52f).toInt() - mainFwBtnSize / 2
        rect.set(left, top, left + size, top + size)
    }

    fun onEnterCloseArea(channel: String) {
        mirrorView.binding.iconView.apply {
            // Only "brush_channel" takes the brush window's icon; any other channel uses
            // refreshIcon.
            if (channel == "brush_channel") {
                val brushView = BrushWindow.NormalBrushWin.view as? BrushWindow.NormalBrushWinView
                setImageDrawable((brushView?.getWinIcon() as? ImageView)?.drawable)
            } else {
                refreshIcon()
            }
            visibility = View.VISIBLE
        }
    }
}
