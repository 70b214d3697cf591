/*
 * Adapts video-encoder callbacks into actions on a MediaCodecEngine, mirroring the audio callback
 * but using videoTrackIndex, videoFormat and muxVideo. The first output format is stored under the
 * engine's lock, and startMuxerIfReady is then called. Encoded buffers are muxed. A mux failure is
 * logged, reported as a video error event, posted to the work handler as message 102, optionally
 * followed by a log upload, and recorded in Crashlytics. Prepare and encoder errors also post 102.
 */
package com.synerix.android.lib.recorder.core

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Message
import android.text.TextUtils
import android.util.Log
import app.recorder.shared.base.debug.DebugLog
import app.recorder.shared.base.log.LogConfigure
import app.recorder.shared.base.log.upload.UploadIds
import app.recorder.shared.base.log.upload.task.UploadExecutor
import app.recorder.shared.base.util.EventAgent
import app.recorder.shared.base.util.RecorderLog
import app.recorder.shared.lib.media.codec.encoder.Encoder
import app.recorder.shared.lib.media.codec.encoder.EncoderCallback
import com.synerix.android.recorder.base.LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure
import com.synerix.android.recorder.base.LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure2
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID

/**
 * Every callback that touches state goes through this engine; no state is kept here.
 */
class MediaCodecEnginePrepareVideoEncoderInlinedApplyLambda1(val engine: MediaCodecEngine) :
    EncoderCallback {
    override fun onOutputFormatChanged(encoder: Encoder, outputFormat: MediaFormat) {
        if (RecorderLog.isLoggable(Log.INFO)) {
            val msg = "VideoEncoder onOutputFormatChanged"
            Log.i(MediaCodecEngine.TAG, msg)
            if (RecorderLog.saveToFile) {
                L.info(MediaCodecEngine.TAG, msg)
            }
        }
        // Locking the engine makes the check of videoTrackIndex and muxerStarted, and the
        // videoFormat write, atomic with respect to other code synchronized on it.
        synchronized(engine) {
            DebugLog.log(
                MediaCodecEngine.TAG,
                msg = { "method->resetVideoOutputFormat Video output format: $outputFormat" }
            )

            // should happen before receiving buffers, and should only happen once
            if (engine.videoTrackIndex >= 0 || engine.muxerStarted) {
                // 101 tells the work handler that the output format changed again
                engine.workHandler?.let {
                    Message.obtain(it, 101).sendToTarget()
                }
                DebugLog.log(
                    MediaCodecEngine.TAG,
                    msg = { "method->resetVideoOutputFormat audioTrackIndex: ${engine.videoTrackIndex} muxerStarted:${engine.muxerStarted}" }
                )
                // A second change is recorded in Crashlytics without being thrown, and videoFormat
                // keeps its first value.
                val error = "output format already changed!"
                val exception = IllegalStateException(error)
                FirebaseCrashlytics.getInstance().recordException(exception)
            } else {
                engine.videoFormat = outputFormat
            }
        }
        // Called on both branches and after the lock is released, so each format change prompts a
        // readiness check.
        engine.startMuxerIfReady()
    }

    override fun onInputBufferAvailable(encoder: Encoder, index: Int) {
        // ignore
    }

    /**
     * The exception is only put into the log text; message 102 is sent with no object, so msg.obj
     * is null.
     */
    override fun onPrepareFailed(exception: Exception?, reason: String) {
        if (RecorderLog.isLoggable(Log.ERROR)) {
            val msg = "method->onPrepareFailed video reason $reason exception: $exception"
            Log.e(MediaCodecEngine.TAG, msg)
            if (RecorderLog.saveToFile) {
                L.error(MediaCodecEngine.TAG, msg)
            }
        }
        // 102 reports an engine error to the work handler
        engine.workHandler?.let {
            Message.obtain(it, 102).sendToTarget()
        }
    }

    override fun onOutputBufferAvailable(
        encoder: Encoder,
        index: Int,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        // Built only when INFO is loggable, then written to logcat and, with saveToFile set, to L
        // as well.
        if (RecorderLog.isLoggable(Log.INFO)) {
            val msg =
                "VideoEncoder output buffer available: index $index"
            Log.i(MediaCodecEngine.TAG, msg)
            if (RecorderLog.saveToFile) {
                L.info(MediaCodecEngine.TAG, msg)
            }
        }
        // Catching Throwable stops a muxing failure from propagating to the encoder's caller; it
        // is reported below instead.
        try {
            with(engine) {
                muxVideo(index, bufferInfo)
            }
        } catch (t: Throwable) {
            RecorderLog.logError(MediaCodecEngine.TAG, "Muxer encountered an error", t)
            DebugLog.log(
                MediaCodecEngine.TAG,
                msg = {
                    "video onOutputBufferAvailable videoTrackIndex: ${engine.videoTrackIndex} index: ${index} info: ${engine.describeBufferInfo(
                        bufferInfo
                    )} curSize : ${engine.writtenBytes}"
                }
            )

            EventAgent.report("dev_media_codec_video_error") {
                putString("from", "onOutputBufferAvailable")
            }

            engine.workHandler?.let {
                // The Throwable rides in msg.obj so the handler can see what failed.
                Message.obtain(it, 102, t).sendToTarget()
            }

            // upload the local logs before the error is reported to Firebase
            if (AppPrefs.getBoolean(LogConfigure.WILL_UPLOAD_LOG_KEY, true)) {
                // An absent or empty stored id gets a fresh random UUID, persisted so later
                // uploads use the same id.
                var uuid = AppPrefs.getString("firebase_uuid", "") ?: ""
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString()
                    AppPrefs.putString("firebase_uuid", uuid)
                }
                val uploadId = UploadIds.fromUuid(uuid)
                DebugLog.log(
                    "LogUploadUtil",
                    msg = LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure(uploadId)
                )
                // The same uploadId built above is handed to the upload task.
                UploadExecutor.execute(LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure2(uploadId))
            }
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    /**
     * Reports the event, posts 102 carrying the exception, and records it, without the log upload
     * used for mux failures.
     */
    override fun onError(encoder: Encoder, exception: Exception) {
        EventAgent.report("dev_media_codec_video_error") {
            putString("from", "onError")
        }

        engine.workHandler?.let {
            Message.obtain(it, 102, exception).sendToTarget()
        }
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
