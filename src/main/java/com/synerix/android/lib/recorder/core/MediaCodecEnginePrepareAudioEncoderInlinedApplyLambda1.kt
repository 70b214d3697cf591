/*
 * Adapts audio-encoder callbacks into actions on a MediaCodecEngine, whose track indexes,
 * muxerStarted flag, formats, writtenBytes and workHandler these callbacks read and write. Encoded
 * buffers go to the engine's muxAudio. A failure there is logged, reported as an event, posted to
 * the work handler as message 102, optionally followed by a log upload, and recorded in
 * Crashlytics. The format callback stores the first output format under the engine's lock and then
 * calls startMuxerIfReady. onKeepGoingWhenEncoderFailed clears audioRecorder and audioFormat
 * before making the same call, and encoder and prepare failures also post message 102.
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
import app.recorder.shared.lib.media.codec.encoder.AudioEncoderCallback
import app.recorder.shared.lib.media.codec.encoder.Encoder
import com.synerix.android.recorder.base.LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure
import com.synerix.android.recorder.base.LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure2
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID

/**
 * Holds the engine it reports to; one instance is bound to one engine for its whole life.
 */
class MediaCodecEnginePrepareAudioEncoderInlinedApplyLambda1(val engine: MediaCodecEngine) :
    AudioEncoderCallback {
    override fun onOutputBufferAvailable(
        encoder: Encoder,
        index: Int,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        // The message, tagged with the calling thread's id, is built only when INFO is loggable;
        // it goes to logcat and, if saveToFile is set, also to L.
        if (RecorderLog.isLoggable(Log.INFO)) {
            val msg =
                "[${Thread.currentThread().id}] AudioEncoder output buffer available: index=$index"
            Log.i(MediaCodecEngine.TAG, msg)
            if (RecorderLog.saveToFile) {
                L.info(MediaCodecEngine.TAG, msg)
            }
        }
        // Catching Throwable keeps a muxing failure from propagating back to the encoder that
        // called back; the error is routed to the handler and the reporting below instead.
        try {
            with(engine) {
                muxAudio(index, bufferInfo)
            }
        } catch (t: Throwable) {
            RecorderLog.logError(MediaCodecEngine.TAG, "Muxer encountered an error!", t)
            // The detail text is passed as a lambda rather than a built string, so formatting the
            // buffer description and byte count is left to DebugLog.
            DebugLog.log(
                MediaCodecEngine.TAG,
                msg = {
                    "audio onOutputBufferAvailable audioTrackIndex: ${engine.audioTrackIndex} index: ${index} info: ${engine.describeBufferInfo(
                        bufferInfo
                    )} curSize : ${engine.writtenBytes}"
                }
            )

            EventAgent.report("dev_media_codec_audio_error") {
                putString("from", "onOutputBufferAvailable")
            }

            // 102 reports an engine error to the work handler
            engine.workHandler?.let {
                // The Throwable travels in msg.obj, so the handler can read the cause of message
                // 102.
                Message.obtain(it, 102, t).sendToTarget()
            }
            // upload the local logs before the error is reported to Firebase
            if (AppPrefs.getBoolean(LogConfigure.WILL_UPLOAD_LOG_KEY, true)) {
                // A missing or empty stored id is replaced by a random UUID saved back to prefs,
                // so later uploads reuse the same id.
                var uuid = AppPrefs.getString("firebase_uuid", "") ?: ""
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString()
                    AppPrefs.putString("firebase_uuid", uuid)
                }
                // One uploadId feeds both the debug line and the upload task, tying the two
                // together.
                val uploadId = UploadIds.fromUuid(uuid)
                DebugLog.log(
                    "LogUploadUtil",
                    msg = LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure(uploadId)
                )
                UploadExecutor.execute(LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure2(uploadId))
            }
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    /**
     * Follows the same path as a failed mux, minus the log upload; the exception is attached to
     * message 102.
     */
    override fun onError(encoder: Encoder, exception: Exception) {
        RecorderLog.logError(MediaCodecEngine.TAG, "MicRecorder ran into an error! ", exception)

        EventAgent.report("dev_media_codec_audio_error") {
            putString("from", "onError")
        }

        engine.workHandler?.let {
            Message.obtain(it, 102, exception)
                .sendToTarget()
        }
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    override fun onOutputFormatChanged(encoder: Encoder, outputFormat: MediaFormat) {
        if (RecorderLog.isLoggable(Log.INFO)) {
            val msg = "AudioEncoder onOutputFormatChanged"
            Log.i(MediaCodecEngine.TAG, msg)
            if (RecorderLog.saveToFile) {
                L.info(MediaCodecEngine.TAG, msg)
            }
        }
        // The lock makes the check of audioTrackIndex and muxerStarted, and the audioFormat write,
        // one step against other code that locks the engine.
        synchronized(engine) {
            DebugLog.log(
                MediaCodecEngine.TAG,
                msg = { "method->resetAudioOutputFormat Audio output format: ${outputFormat?.toString()}" }
            )

            // should happen before receiving buffers, and should only happen once
            if (engine.audioTrackIndex >= 0 || engine.muxerStarted) {
                // 101 tells the work handler that the output format changed again
                engine.workHandler?.let {
                    Message.obtain(it, 101).sendToTarget()
                }
                DebugLog.log(
                    MediaCodecEngine.TAG,
                    msg = { "method->resetAudioOutputFormat audioTrackIndex: ${engine.audioTrackIndex} muxerStarted:${engine.muxerStarted}" }
                )
                // A repeat change is only recorded, never thrown, and audioFormat keeps the format
                // from the first change.
                val error = "output format already changed!"
                val exception = IllegalStateException(error)
                FirebaseCrashlytics.getInstance().recordException(exception)
            } else {
                engine.audioFormat = outputFormat
            }
        }
        // Runs outside the lock on both branches, so a repeated change still triggers a readiness
        // check.
        engine.startMuxerIfReady()
    }

    /**
     * Clears audioRecorder and audioFormat before rerunning the readiness check, so that check no
     * longer sees an audio format.
     */
    override fun onKeepGoingWhenEncoderFailed() {
        DebugLog.log(MediaCodecEngine.TAG, msg = { "method->onKeepGoingWhenEncoderFailed" })
        engine.audioRecorder = null
        engine.audioFormat = null
        engine.startMuxerIfReady()
    }

    override fun onInputBufferAvailable(encoder: Encoder, index: Int) {
        // ignore
    }

    /**
     * Unlike the other error paths, message 102 here carries no object, so msg.obj is null for the
     * handler.
     */
    override fun onPrepareFailed(exception: Exception?, reason: String) {
        if (RecorderLog.isLoggable(Log.ERROR)) {
            val msg = "method->onPrepareFailed audio reason $reason"
            Log.e(MediaCodecEngine.TAG, msg)
            if (RecorderLog.saveToFile) {
                L.error(MediaCodecEngine.TAG, msg)
            }
        }
        engine.workHandler?.let {
            Message.obtain(it, 102).sendToTarget()
        }
    }
}
