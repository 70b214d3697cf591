/*
 * Hosts the close-trigger icon in a FrameLayout and slides it from the bottom of the screen up to
 * 52% of the screen height. It does this by posting a TopMarginAnimation to the FwAnimationUtils
 * animation handler. If startAnimation runs before the view is attached, the callbacks are stored
 * in fields and a global layout listener replays the call later. The fields are cleared after that
 * replay.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.app.Application
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.ui.controller.floating.util.FwAnimationUtils
import app.binding.IconBindingBase
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class CloseTriggerWinView(application: Application) :
    FrameLayout(application), ViewTreeObserver.OnGlobalLayoutListener {

    val binding: IconBindingBase = DataBindingUtil.inflate(
        LayoutInflater.from(application),
        R.layout.close_trigger_win_view, this, true, null
    )

    /**
     * Both callbacks are only non-null between a deferred startAnimation and the next
     * onGlobalLayout.
     */
    private var doneListener: (() -> Unit)? = null
    private var progressListener: ((Float) -> Unit)? = null

    fun startAnimation(
        done: (() -> Unit)?,
        progress: ((Float) -> Unit)?
    ) {
        if (isAttachedToWindow) {
            FwAnimationUtils.animHandler().post(
                FwAnimationUtils.TopMarginAnimation(
                    winView = this,
                    startTopMargin = getScreenHeight(context),
                    endTopMargin = getScreenHeight(context) * 0.52f,
                    startTime = SystemClock.elapsedRealtime(),
                    done = done,
                    progress = progress
                )
            )
        } else {
            progressListener = progress
            doneListener = done
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    override fun onGlobalLayout() {
        // Removing the listener before replaying means the deferred start runs once, not on every
        // later layout pass.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        startAnimation(doneListener, progressListener)
        progressListener = null
        doneListener = null
    }
}
