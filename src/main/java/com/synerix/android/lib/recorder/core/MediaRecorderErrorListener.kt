/*
 * Handles errors reported by the MediaRecorder that MediaRecorderEngine drives. A server-died
 * error with extra 0 is logged and passed to the engine's worker handler as message 5. Any other
 * error ends the recording: it is recorded in ActionChannels and EventTracker, the recorder is
 * released, and only then are ScreenRecorder and the engine's finish listener told that it ended
 * with an error.
 */
package com.synerix.android.lib.recorder.core

import android.media.MediaRecorder
import events.ActionChannels
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.recorder.base.AppLogger
import app.recorder.ScreenRecorder
import analytics.EventTracker

internal class MediaRecorderErrorListener(
    private val engine: MediaRecorderEngine
) : MediaRecorder.OnErrorListener {

    override fun onError(
        mediaRecorder: MediaRecorder?,
        what: Int,
        extra: Int
    ) {
        AppLogger.logDebug(
            MediaRecorderEngine.TAG,
            "mediaRecorder.OnErrorListener -> onError : what: $what extra: $extra"
        )
        // Both conditions must hold, so a server-died error with a non-zero extra takes the error
        // path below.
        if (what == MediaRecorder.MEDIA_ERROR_SERVER_DIED && extra == 0) {
            AppLogger.logDebug(
                MediaRecorderEngine.TAG,
                "mediaRecorder.OnErrorListener -> onError : restart recording when error"
            )
            AppLogger.logError(
                MediaRecorderEngine.TAG,
                MediaRecorderEngineInitMediaRecorderListenerClosure1x1(
                    "mediaRecorder.OnErrorListener -> onError : restart recording when error"
                )
            )
            // If workerHandler is null, the call does nothing and the error is only logged.
            engine.workerHandler?.sendEmptyMessage(5)
        } else {
            ActionChannels.pendingAction.put("mediaRecorder_error")
            AppLogger.logError(MediaRecorderEngine.TAG, MediaRecorderEngineInitMediaRecorderListenerClosure1x2)
            EventTracker.onEvent(
                "dev_media_recorder_error",
                MediaRecorderEngineInitMediaRecorderListenerClosure1x3(what)
            )
            // The recorder is released before any state or finish notification is sent.
            engine.releaseRecorder(release = true)
            val finishState = FinishState.Error
            ScreenRecorder.notifyRecordState(
                engine.context,
                RecordState.Error
            )
            // With no listener set, only ScreenRecorder learns of the error. The engine's
            // recorderBeans list is passed on together with FinishState.Error.
            engine.listener?.run {
                RecordFinishCallback.RecordFinishCallbackHelper.notifyFinished(
                    this,
                    engine.recorderBeans,
                    finishState
                )
            }
        }
    }
}
