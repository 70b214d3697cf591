/*
 * Runs on the screenshot HandlerThread and handles only message 10. It creates SnapshotCapture if
 * none exists yet, and asks for audio only while a recording is active. It then resets isCapturing
 * and attaches an image reader to the current projection. If a NullPointerException or
 * SecurityException occurs, it rebuilds the projection and tries once more. If setup still fails,
 * it reports a failed snapshot, releases SnapshotAgent and shows a toast.
 */
package com.synerix.android.lib.recorder.core

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import com.synerix.android.lib.recorder.impl.SnapshotCapture
import kotlinx.coroutines.launch
import app.recorder.ScreenRecorder
import app.recorder.state.ProcessState
import app.recorder.state.RecordStates
import track.AppScope
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class SnapshotHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        if (msg.what == 10) {
            if (SnapshotAgent.capture == null) {
                val isAudioNeed = RecordStates.isActive(ScreenRecorder.recordState)
                SnapshotAgent.capture = SnapshotCapture(isAudioNeed)
            }
            SnapshotAgent.capture?.isCapturing?.set(false)
            val callback = SnapshotAgentCallback()
            // Post-decrement allows at most two attempts: 2 > 0 passes, 1 > 0 passes, then 0 > 0
            // stops the loop.
            var retryCount = 2
            while (retryCount-- > 0) {
                try {
                    SnapshotAgent.capture?.initImageReader(
                        context = SnapshotAgent.appContext!!,
                        handler = this,
                        projection = ScreenRecorder.recorderImpl?.projection!!,
                        callback = callback
                    )
                    // A successful setup returns here, so the failure steps below run only when
                    // every attempt has failed.
                    return
                } catch (t: Throwable) {
                    // Retry with a newly created projection when the old one is unusable
                    if (t is NullPointerException || t is SecurityException) {
                        ScreenRecorder.releaseProjection()
                        if (ScreenRecorder.createProjection(SnapshotAgent.appContext, ScreenRecorder.projectionIntent)) {
                            continue
                        }
                    }
                }
                // Any other throwable, or a failed createProjection, leaves the loop at once
                // without another attempt.
                break
            }
            ScreenRecorder.notifySnapshotState(ProcessState.End(false))
            SnapshotAgent.release()
            // The toast is launched on AppScope rather than posted from this thread, which release
            // has just quit.
            AppScope.get().launch {
                val toast = Toast.makeText(
                    SnapshotAgent.appContext!!,
                    R.string.fail_to_take_screenshot,
                    Toast.LENGTH_SHORT
                )
                androidx.datastore.preferences.core.c_2.showToastSafely(toast)
            }
        }
    }
}
