/*
 * Applies the end of an export to the save screen. It stops the dot animation, pushes progress to
 * 100 on success, hands the result to the view model and marks the progress bar as failed or not.
 * Only for a successful export on a live activity does it continue. In that case it records a save
 * type, inflates the result view once and binds it to the view model. The bound view shows either
 * an audio icon or a Glide thumbnail of the output.
 */
package com.synerix.android.lib.media.editor.save

import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import app.databinding.ViewDataBindingBase
import memory.MemoryMonitor
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SaveFinishRunnable(
    val activity: LiteSaveActivity,
    val result: ExportResult
) : Runnable {

    override fun run() {
        if (AppLogger.isLoggable(2)) {
            val msg = "*****onFinish******* success: ${result.success}"
            Log.v("BaseSaveActivity", msg)
            if (AppLogger.debugEnabled) {
                L.log("BaseSaveActivity", msg)
            }
        }
        // Cancelling and clearing the timer stops SaveTickTask from posting more dot frames after
        // the export ends.
        activity.viewModel.tickTimer?.cancel()
        activity.viewModel.tickTimer = null
        if (result.success) {
            activity.runOnUiThread(ProgressUpdateTask(100, activity))
        }
        val viewModel = activity.viewModel
        // onFinish runs before the result view is bound, so exportResult and outputUri already
        // hold this result when the binding reads the view model.
        viewModel.onFinish(activity, result)
        if (!activity.isDestroyed) {
            activity.binding?.progressBar?.setFail(!result.success)
        }
        if (!result.success) {
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Edit and compress both map to 0, gif to 2 and mp3 to 3; any other type leaves the
        // activity's value as it was.
        when (result.type) {
            "type_video_edit" -> {
                activity.saveType = 0
            }
            "type_video_compress" -> {
                activity.saveType = 0
            }
            "type_gif" -> activity.saveType = 2
            "type_mp3" -> activity.saveType = 3
            else -> {
            }
        }
        // ViewStub.inflate can run only once, so the inflated view is cached on the activity and
        // reused on later calls.
        if (activity.inflatedView == null) {
            activity.inflatedView =
                activity.findViewById<ViewStub>(R.id.view_stub)?.inflate()
        }
        activity.inflatedView?.let {
            val resultBinding = DataBindingUtil.bind<ViewDataBinding>(it) as ViewDataBindingBase?
            resultBinding?.apply {
                this.viewModel = this@SaveFinishRunnable.activity.viewModel
                this.activity = this@SaveFinishRunnable.activity
                val uri = if (result.path.isNullOrEmpty()) {
                    null
                } else {
                    Uri.parse(result.path)
                }
                if (result.type == "type_mp3") {
                    mp3Icon.visibility = View.VISIBLE
                } else {
                    mp3Icon.visibility = View.GONE
                    val options = MemoryMonitor.requestOptions()
                    val requestManager = Glide.with(this@SaveFinishRunnable.activity)
                    requestManager.applyDefaultRequestOptions(options)
                    requestManager.load(uri)
                        .into(thumbnail)
                }
            }

        }
    }

}
