/*
 * Singleton that runs one screenshot at a time. start creates a dedicated HandlerThread, attaches
 * a SnapshotHandler to it and posts message 10 after 100 ms; the handler then builds the capture.
 * release tears the capture, handler and thread down again. showSnapshotGlance publishes a saved
 * image to the shared image channel and then shows either a floating preview or a preview
 * activity. appContext must be set before start, and a non-null thread marks a screenshot still in
 * progress.
 */
package com.synerix.android.lib.recorder.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.HandlerThread
import events.ActionChannels
import appstate.AppState
import events.ImageActionEvent
import com.synerix.android.lib.recorder.impl.SnapshotCapture
import com.synerix.android.lib.recorder.ui.controller.floating.glance.SnapshotGlanceFloatWin
import com.synerix.android.lib.recorder.ui.glance.SnapshotGlanceActivity
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.app.ImageAction
import com.synerix.android.recorder.base.countImageRating
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import analytics.EventTracker

@SuppressLint("StaticFieldLeak")
internal object SnapshotAgent {

    var appContext: Context? = null

    @Volatile
    var thread: HandlerThread? = null

    @Volatile
    var handler: SnapshotHandler? = null

    var capture: SnapshotCapture? = null

    fun start() {
        // SnapshotHandler dereferences appContext with !!, so starting without it is refused here.
        if (appContext == null) {
            AppLogger.logError("SnapshotAgent") { "null context for snapshots" }
            return
        }
        // Only release clears thread, so a second start is rejected until the previous screenshot
        // has been released.
        if (thread != null) {
            AppLogger.logError("SnapshotAgent") { "A screenshot is ongoing!" }
            return
        }
        val t = HandlerThread("screenshot-thread")
        thread = t
        t.start()
        thread?.looper?.let {
            handler = SnapshotHandler(it)
        }
        // Clearing pending message 10 first leaves at most one capture request queued.
        handler?.removeMessages(10)
        handler?.sendEmptyMessageDelayed(10, 100)
        EventTracker.onEvent("r_3_3record_shoot") {
            putString("from", ScreenRecorder.projectionTag)
        }
    }

    fun release() {
        capture?.run {
            // The listener is detached before the reader is closed, so no further image callbacks
            // reach the old capture.
            imageReader?.setOnImageAvailableListener(null, null)
            imageReader?.close()
            imageReader = null
            virtualDisplay?.release()
            virtualDisplay = null
            callback = null
        }
        capture = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        thread?.quit()
        thread = null
        val rs = ScreenRecorder.recordState
        // The projection is released only when no recording is active, because an active recording
        // still needs it.
        if (!RecordStates.isActive(rs)) {
            ScreenRecorder.releaseProjection()
        }
    }

    suspend fun showSnapshotGlance(imgUri: Uri, fileName: String?) {
        LatestDataMgr.addImage(imgUri.toString())

        ActionChannels.imageChannel?.run {
            val imageEvent = value
            var shouldPostAdd = false
            // With no event or an Unset one, a new Add event is posted. An Add event gets the uri
            // appended in place without being reposted. A Delete event is replaced with Refresh.
            // Any other action is left unchanged.
            when {
                imageEvent == null || imageEvent.action == ImageAction.Unset -> {
                    shouldPostAdd = true
                }
                imageEvent.action == ImageAction.Add -> {
                    //新增图片
                    imageEvent.uris.add(imgUri)
                }
                imageEvent.action == ImageAction.Delete -> {
                    value = ImageActionEvent(ImageAction.Refresh)
                }
                else -> {
                    //nothing
                }
            }
            if (shouldPostAdd) {
                value = ImageActionEvent(ImageAction.Add, arrayListOf(imgUri))
            }
        }
        // The floating preview is used unless hideScreenshotPreview is set; when it is set,
        // SnapshotGlanceActivity opens instead.
        val shouldPostFloat = !AppState.hideScreenshotPreview
        if (shouldPostFloat) {
            countImageRating()
            // The rating count is raised even when the context is null or the file name is blank,
            // in which case no preview window appears.
            if (appContext != null && !fileName.isNullOrBlank()) {
                SnapshotGlanceFloatWin(appContext!!, imgUri, fileName).show()
            }
        } else {
            appContext?.run {
                val intent = android.content.Intent(this, SnapshotGlanceActivity::class.java)
                // NEW_TASK is required because appContext may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("snapshot_path", imgUri)
                startActivity(intent)
            }
        }
    }
}
