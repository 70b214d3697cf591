/*
 * Handles the outcome of a snapshot capture by finishing the saved media entry, notifying the
 * user, updating recorder state and tearing down SnapshotAgent. On success, onSaved finishes the
 * pending Uri, posts a notification only while the app is in the background, detaches itself from
 * SnapshotAgent.capture, shows the glance on the main thread, reports ProcessState.End(true, uri)
 * and releases the agent. onFailed only reports End(false) and releases.
 */
package com.synerix.android.lib.recorder.core

import android.net.Uri
import android.util.Log
import com.synerix.android.lib.recorder.impl.SnapshotCapture
import com.synerix.android.lib.recorder.ui.controller.notification.NotifyController
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.recorder.ScreenRecorder
import app.recorder.state.ProcessState

class SnapshotAgentCallback : SnapshotCapture.CaptureCallback {
    override fun onSaved(uri: Uri, mediaType: Int, displayName: String) {
        if (AppLogger.isLoggable(5)) {
            Log.w("SnapshotAgent", "RecorderService.onSnapshotCaptured: ")
            if (AppLogger.debugEnabled) {
                L.w("SnapshotAgent", "RecorderService.onSnapshotCaptured: ")
            }
        }

        // Finishing the pending Uri is skipped when SnapshotAgent has no context, but the
        // background notification below reads SnapshotAgent.appContext with !!, so it must be set
        // whenever the app is not in the foreground.
        SnapshotAgent.appContext?.let {
            MediaOperateImpl.finishPendingUris(it, listOf(uri))
        }

        if (!AppLifeCycleAgent.isAppInForeground) {
            NotifyController.sendNotification4MediaFile(
                SnapshotAgent.appContext!!,
                uri,
                mediaType,
                displayName,
                false
            )
        }

        SnapshotAgent.capture?.callback = null

        if (AppLogger.isLoggable(5)) {
            val message = "SnapshotService.showSnapshotGlance: $uri"
            Log.w("SnapshotAgent", message)
            if (AppLogger.debugEnabled) {
                L.w("SnapshotAgent", message)
            }
        }
        // Main.immediate runs the glance at once when onSaved is already on the main thread and
        // otherwise posts it there; either way the state report and release below do not wait for
        // it to finish.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            SnapshotAgent.showSnapshotGlance(uri, displayName)
        }

        ScreenRecorder.notifySnapshotState(ProcessState.End(true, uri))
        SnapshotAgent.release()
    }

    override fun onFailed() {
        if (AppLogger.isLoggable(5)) {
            Log.w("SnapshotAgent", "RecorderService.onSnapshotCaptureFailed: ")
            if (AppLogger.debugEnabled) {
                L.w("SnapshotAgent", "RecorderService.onSnapshotCaptureFailed: ")
            }
        }

        ScreenRecorder.notifySnapshotState(ProcessState.End(false))
        SnapshotAgent.release()
    }
}
