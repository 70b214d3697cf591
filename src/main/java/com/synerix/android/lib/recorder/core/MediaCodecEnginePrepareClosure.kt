/*
 * Runs the recording engine's control commands on a looper thread. Start, stop, error, pause,
 * resume and muxer restart arrive as Message codes, and each one changes shared fields of the
 * given MediaCodecEngine. Start resets the byte counters, builds the optional audio recorder and
 * the video encoder, creates the muxer and attaches the encoder listeners. Stop and error return
 * pending output buffers, stop both encoders, write end-of-stream markers and report the result.
 * Pause and resume switch input-frame dropping and the recorder's paused flag, and resume moves
 * the engine's start time forward by the paused span.
 */
package com.synerix.android.lib.recorder.core

import android.media.MediaCodec
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import com.synerix.android.common.debug.DebugLog
import com.synerix.android.common.util.AppLog
import com.synerix.android.common.util.analytics.Analytics
import com.synerix.android.common.util.state.ControlState
import com.synerix.android.lib.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.codec.AudioRecorder
import com.synerix.android.lib.recorder.core.codec.VideoEncoder
import com.synerix.android.media.record.SizeLimit
import com.synerix.android.media.record.encode.config.AudioConfig
import com.synerix.android.media.record.encode.config.VideoConfig
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.nio.ByteBuffer

/**
 * Handler bound to the given looper, so every command and the delayed state post run one at a time
 * on that looper's thread.
 */
class MediaCodecEnginePrepareClosure(
    val engine: MediaCodecEngine,
    looper: Looper
) : Handler(looper) {

    companion object {
        const val baseIndex = 0
    }

    /**
     * Microsecond timestamp taken at pause, where 0 means no pause is pending. Resume uses it to
     * move startTimeUs forward and then resets it to 0.
     */
    private var pauseTimeUs = 0L

    /**
     * Catches any Throwable from processMessage, so a failed command stops encoding, publishes
     * RecordState.Error and records the exception to Crashlytics instead of propagating out of the
     * looper.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        try {
            processMessage(msg)
        } catch (e: Throwable) {
            engine.stopEncoding()
            ScreenRecorder.notifyRecordState(engine.context, RecordState.Error)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Dispatches on message.what, using the names from the debug log below: 100 start, 101 stop,
     * 102 error, 103 pause, 104 resume, and 107 muxer restart. Any other code does nothing.
     */
    fun processMessage(message: Message) {
        DebugLog.logD(MediaCodecEngine.TAG) {
            "method->runCodecEngine action: ${when (message.what) {
                100 -> "MSG_START"
                101 -> "MSG_STOP"
                103 -> "MSG_PAUSE"
                104 -> "MSG_RESUME"
                102 -> "MSG_ERROR"
                else -> ""
            }}"
        }
        when (message.what) {
            100 -> {
                // A second start request is dropped while isStarted is set; the stop/error branch
                // below clears the flag.
                if (engine.isStarted) return

                engine.isStarted = true
                engine.run {
                    ControlState.recording.value = false
                    // Per-session state is reset before new encoders are built, so output URIs,
                    // paths, tip flags and byte counts from an earlier recording do not carry
                    // over.
                    releaseEncoders()
                    outputUris.clear()
                    outputPath = ""
                    maxSizeTipShown = false
                    singleFileBytes = 0
                    // The free-space value is scaled by 1024, and the warning threshold is 90% of
                    // the result. For example, 1,000,000 gives 1,024,000,000 remaining bytes and
                    // 921,600,000 almost-full bytes.
                    remainingBytes = getSafeFreeSpace() * 1024L
                    almostFullBytes = (remainingBytes * 0.9).toLong()
                    almostFullTipShown = false
                    writtenBytes = 0
                    // Zero or negative free space is only logged here, and start continues.
                    if (remainingBytes <= 0) {
                        DebugLog.logD(MediaCodecEngine.TAG, MediaCodecEngineResetBeforeRecordClosure)
                    }
                    SizeLimit.updateAvailableBytes(remainingBytes)
                    stoppedForSize = false
                    // Audio
                    val recordAudio = isAudioEnabled()
                    // Audio is set up only when it is enabled and power saving is off; otherwise
                    // no new AudioRecorder is built. A null power-saving value makes !! throw,
                    // which handleMessage turns into an Error state.
                    if (recordAudio && !ScreenRecorder.isInPowerSaving.value!!) {
                        if (AppLog.isLoggable(Log.INFO)) {
                            val logMessage = "startRecording recordAudio : $recordAudio"
                            Log.i(MediaCodecEngine.TAG, logMessage)
                            if (AppLog.logToFile) {
                                L.info(MediaCodecEngine.TAG, logMessage)
                            }
                        }
                        val audioSource = audioSettings().audioSource()
                        val audioConfig = AudioConfig("audio/mp4a-latm", 128000, 44100, 1, audioSource, 2)
                        audioRecorder = AudioRecorder(context.applicationContext, audioConfig)
                    }
                    // Video
                    val params = videoParams
                    // The video encoder takes width, height, frame rate and bit rate from
                    // videoParams, with AVC as the MIME type.
                    videoEncoder = VideoEncoder(
                        VideoConfig(
                            params.width, params.height, params.frameRate,
                            params.bitRate, 1, "video/avc", null
                        )
                    )
                    // The muxer is created before either encoder gets its listener or is prepared.
                    createMuxer()

                    videoEncoder?.apply {
                        listener = MediaCodecEnginePrepareVideoEncoderInlinedApplyLambda1(engine)
                        prepare()
                    }

                    audioRecorder?.run {
                        encodeListener = MediaCodecEnginePrepareAudioEncoderInlinedApplyLambda1(engine)
                        // The mic worker thread is created only when none exists. Any queued
                        // message 0 is removed before a single new 0 is sent.
                        if (recordWorker == null) {
                            recordWorker = HandlerThread("encoder_mic").apply { start() }
                            workHandler = WorkerHandler(recordWorker!!.looper).apply {
                                removeMessages(0)
                            }
                            workHandler?.sendEmptyMessage(0)
                        }
                    }

                    // Surface output is wired only when a callback handler exists. The encoder's
                    // input surface must be present after prepare(); if it is not, the thrown
                    // NullPointerException aborts the start through handleMessage.
                    callbackHandler?.let {
                        val encoderSurface =
                            videoEncoder!!.inputSurface ?: throw NullPointerException("not prepare yet")
                        prepareSurfaceOutput(
                            encoderSurface, params.width, params.height,
                            params.bitRate, it
                        )
                    }
                }
                // Recording is published only after every setup step above returns. An exception
                // earlier leads to Error instead.
                ScreenRecorder.notifyRecordState(engine.context, RecordState.Recording)
            }
            // Stop (101) and error (102) share this teardown. An arg1 of 1 skips the end-of-stream
            // writes and the result callback, and reports Error instead of End.
            101, 102 -> {
                engine.run {
                    isPaused = false
                    DebugLog.logD(MediaCodecEngine.TAG, MediaCodecEngineStopEncodersClosure)
                    isStarted = false
                    // video
                    pendingVideoInfos.clear()
                    // Output buffers still held in the queue are returned to the codec before
                    // stop() is called on it.
                    while (pendingVideoIndices.isNotEmpty()) {
                        val index = pendingVideoIndices.poll()
                        videoEncoder?.releaseOutputBuffer(index)
                    }
                    // MediaCodec.stop throws IllegalStateException when the codec is not running.
                    // The exception is logged and teardown continues.
                    try {
                        videoEncoder?.mediaCodec?.stop()
                    } catch (e: IllegalStateException) {
                        AppLog.logError(MediaCodecEngine.TAG, "stop video encoder exception", e)
                    }
                    // audio
                    pendingAudioInfos.clear()
                    audioRecorder?.run {
                        while (pendingAudioIndices.isNotEmpty()) {
                            releaseBuffer(pendingAudioIndices.poll()!!)
                        }
                    }
                    try {
                        audioRecorder?.run {
                            // All queued work for the mic thread is dropped and stopped is set,
                            // then message 4 is posted as the only pending item for the worker.
                            workHandler?.removeCallbacksAndMessages(null)
                            stopped = true
                            workHandler?.removeMessages(4)
                            workHandler?.sendEmptyMessage(4)
                        }
                    } catch (e: IllegalStateException) {
                        AppLog.logError(MediaCodecEngine.TAG, "stop audio encoder exception", e)
                    }
                    // pausedFlagLiveData mirrors stoppedForSize, and the no-space analytics event
                    // fires only when stoppedForSize is set.
                    ScreenRecorder.pausedFlagLiveData.value = stoppedForSize
                    if (stoppedForSize) {
                        Analytics.logEvent(
                            "r_3_5record_result_show_nospace",
                            MediaCodecEngineHandleStopOrErrorClosure(engine)
                        )
                    }
                    // Unless arg1 is 1, a zero-length buffer flagged END_OF_STREAM is written to
                    // each track whose index is not -1, and then both indices are reset to -1.
                    if (message.arg1 != 1) {
                        DebugLog.logD(MediaCodecEngine.TAG, MediaCodecEngineFlushEndOfSteamClosure)
                        val info = MediaCodec.BufferInfo()
                        val byteBuffer = ByteBuffer.allocate(0)
                        info.set(
                            0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )

                        if (videoTrackIndex != -1) {
                            writeSampleData(videoTrackIndex, info, byteBuffer)
                            if (AppLog.isLoggable(Log.INFO)) {
                                Log.i(MediaCodecEngine.TAG, "Signal EOS to muxer null")
                                if (AppLog.logToFile) {
                                    L.info(MediaCodecEngine.TAG, "Signal EOS to muxer null")
                                }
                            }
                        }
                        if (audioTrackIndex != -1) {
                            writeSampleData(audioTrackIndex, info, byteBuffer)
                        }
                        videoTrackIndex = -1
                        audioTrackIndex = -1
                        stopEncoding()
                        // hasError is true only for message 102. The callback receives the
                        // collected output URIs, or save_uri_invalid is reported when none were
                        // collected.
                        val hasError = message.what == 102
                        val channel = recordConfig.channel
                        ScreenRecorder.notifyRecordState(context, RecordState.End)
                        if (outputUris.isNotEmpty()) {
                            callback?.onRecordResult(outputUris, hasError, channel)
                        } else {
                            RecorderAgent.error("save_uri_invalid")
                        }
                    } else {
                        stopEncoding()
                        ScreenRecorder.notifyRecordState(context, RecordState.Error)
                    }

                    if (message.what == 102) {
                        Analytics.logEvent("dev_media_codec_error") {
                            putString("channel", recordConfig.channel)
                        }
                    }

                    // A pending preference flag is used up once: it is cleared, and the outcome is
                    // then logged as a failure for an error stop or a success for a normal stop.
                    if (AppPrefs.getBoolean("media_codec_error_fix_key", false)) {
                        AppPrefs.putBoolean("media_codec_error_fix_key", false)
                        if (message.what == 102) {
                            Analytics.logEvent("dev_media_codec_no_more_resource_fix_fail") {
                                putString("channel", recordConfig.channel)
                            }
                        } else {
                            Analytics.logEvent("dev_media_codec_no_more_resource_fix_success") {
                                putString("channel", recordConfig.channel)
                            }
                        }
                    }
                }
            }
            103 -> {
                // Pause is accepted only from Resume or Recording; in any other state it logs an
                // error and changes nothing.
                if (ScreenRecorder.recordState == RecordState.Resume
                    || ScreenRecorder.recordState == RecordState.Recording
                ) {
                    engine.videoEncoder?.run {
                        if (AppLog.isLoggable(Log.DEBUG)) {
                            Log.d("encoder_video", "VideoEncoder pause")
                            if (AppLog.logToFile) {
                                L.debug("encoder_video", "VideoEncoder pause")
                            }
                        }
                        val bundle = Bundle()
                        // A PARAMETER_KEY_DROP_INPUT_FRAMES value of 1 makes the codec drop frames
                        // arriving on its input surface until the value is set back to 0 on
                        // resume.
                        bundle.putInt(MediaCodec.PARAMETER_KEY_DROP_INPUT_FRAMES, 1)
                        mediaCodec?.setParameters(bundle)
                    }
                    engine.audioRecorder?.run {
                        if (AppLog.isLoggable(Log.DEBUG)) {
                            Log.d("encoder_mic", "AudioRecorder pause")
                            if (AppLog.logToFile) {
                                L.debug("encoder_mic", "AudioRecorder pause")
                            }
                        }
                        paused = true
                    }
                    engine.isPaused = true
                    // The pause time is stored in microseconds derived from System.nanoTime; for
                    // example, 5,000,000,000 ns becomes 5,000,000 us.
                    pauseTimeUs = System.nanoTime() / 1000
                    engine.sampleCount = pauseTimeUs.toInt()
                    ScreenRecorder.notifyRecordState(engine.context, RecordState.Pause)
                } else {
                    if (AppLog.isLoggable(Log.ERROR)) {
                        val logMessage =
                            "MediaCodecEngine msg_pause action is illegal because of curState: ${ScreenRecorder.recordState}"
                        Log.e(MediaCodecEngine.TAG, logMessage)
                        if (AppLog.logToFile) {
                            L.error(MediaCodecEngine.TAG, logMessage)
                        }
                    }
                }
            }
            104 -> {
                // Resume is accepted only from Pause; in any other state it logs an error and
                // changes nothing.
                if (ScreenRecorder.recordState == RecordState.Pause) {
                    engine.videoEncoder?.run {
                        if (AppLog.isLoggable(Log.DEBUG)) {
                            Log.d("encoder_video", "VideoEncoder resume")
                            if (AppLog.logToFile) {
                                L.debug("encoder_video", "VideoEncoder resume")
                            }
                        }
                        val bundle = Bundle()
                        bundle.putInt(MediaCodec.PARAMETER_KEY_DROP_INPUT_FRAMES, 0)
                        mediaCodec?.setParameters(bundle)
                    }
                    engine.audioRecorder?.run {
                        if (AppLog.isLoggable(Log.DEBUG)) {
                            Log.d("encoder_mic", "AudioRecorder resume")
                            if (AppLog.logToFile) {
                                L.debug("encoder_mic", "AudioRecorder resume")
                            }
                        }
                        // Audio is resumed only if the recorder is not stopped and is actually
                        // paused. Message 1 is then posted once, with any queued copy removed
                        // first.
                        if (!stopped && paused) {
                            paused = false
                            workHandler?.removeMessages(1)
                            workHandler?.sendEmptyMessage(1)
                        }
                    }
                    engine.isPaused = false
                    // The start time moves forward by the paused span. For example, a pause at
                    // 5,000,000 us and a resume at 8,000,000 us add 3,000,000 us to startTimeUs.
                    if (pauseTimeUs != 0L) {
                        engine.startTimeUs += System.nanoTime() / 1000 - pauseTimeUs
                        pauseTimeUs = 0L
                        engine.sampleCount = 0
                    }
                    ScreenRecorder.notifyRecordState(engine.context, RecordState.Resume)
                    // The state goes to Resume at once and to Recording 200 ms later, on this same
                    // handler.
                    postDelayed({
                        ScreenRecorder.notifyRecordState(engine.context, RecordState.Recording)
                    }, 200)
                } else {
                    if (AppLog.isLoggable(Log.ERROR)) {
                        val logMessage =
                            "MediaCodecEngine msg_resume action is illegal because of curState: ${ScreenRecorder.recordState}"
                        Log.e(MediaCodecEngine.TAG, logMessage)
                        if (AppLog.logToFile) {
                            L.error(MediaCodecEngine.TAG, logMessage)
                        }
                    }
                }
            }
            // muxerStarted is cleared before engine.lock is taken. The release, the index reset
            // and the re-creation then all happen while the lock is held.
            107 -> {
                // Restart the muxer
                engine.muxerStarted = false
                synchronized(engine.lock) {
                    engine.run {
                        releaseMuxer()
                        audioTrackIndex = -1
                        videoTrackIndex = -1
                        // The 10 ms sleep blocks this looper thread, and holds the lock, between
                        // releasing and re-creating the muxer.
                        Thread.sleep(10)
                        createMuxer()
                        MediaCodecEngine.startMuxerIfReady(engine)
                        maxSizeTipShown = false
                        // Only the per-file counters restart for the new muxer; remainingBytes and
                        // writtenBytes keep their running totals.
                        singleFileBytes = 0

                        Analytics.track("dev_media_codec_exceed_4g")
                    }
                }
            }
        }
    }
}
