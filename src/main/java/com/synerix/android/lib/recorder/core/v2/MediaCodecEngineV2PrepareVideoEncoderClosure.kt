package com.synerix.android.lib.recorder.core.v2

import analytics.EventTracker
import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import encode.config.Encoder
import com.synerix.android.lib.media.utils.EncoderUtils
import com.synerix.android.lib.recorder.core.v2.video.BaseEncoderV2
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import events.ActionChannels
import java.nio.ByteBuffer

class MediaCodecEngineV2PrepareVideoEncoderClosure(
    private val engine: MediaCodecEngineV2,
    private val config: EncoderUtils.EncoderConfig
) : EncoderCallback {

    override fun onSurfaceAvailable(surface: Surface?) {
        engine.createVirtualDisplay(
            surface,
            config.width,
            config.height,
            config.dpi,
            null,
            false
        )
    }

    override fun onEncoderCreated(encoder: BaseEncoderV2) {
    }

    override fun onOutputFormatChanged(encoder: Encoder, format: MediaFormat) {
        if (AppLogger.isLoggable(Log.INFO)) {
            Log.i(MediaCodecEngineV2.TAG, "VideoEncoder onOutputFormatChanged")
            if (AppLogger.debugEnabled) {
                L.d(MediaCodecEngineV2.TAG, "VideoEncoder onOutputFormatChanged")
            }
        }
        synchronized(engine) {
            AppLogger.logDebug(MediaCodecEngineV2.TAG, ResetVideoOutputFormatLog(format))
            if (engine.videoTrackIndex != -1 || engine.muxerStarted) {
                engine.handleStop()
                AppLogger.logDebug(MediaCodecEngineV2.TAG, ResetVideoOutputStateLog(engine))
                val e = IllegalStateException("output format already changed!")
                FirebaseCrashlytics.getInstance().recordException(e)
            } else {
                engine.videoFormat = format
                if (!format.containsKey("csd-0")) {
                    EventTracker.logEvent("dev_media_codec_no_sps")
                }
                if (!format.containsKey("csd-1")) {
                    EventTracker.logEvent("dev_media_codec_no_pps")
                }
                if (AppLogger.isLoggable(Log.INFO)) {
                    Log.i(MediaCodecEngineV2.TAG, "add sps and pps")
                    if (AppLogger.debugEnabled) {
                        L.d(MediaCodecEngineV2.TAG, "add sps and pps")
                    }
                }
            }
        }
        engine.startMuxerIfReady()
    }

    override fun onPrepareFailed(reason: String, error: Exception?) {
        AppLogger.logError(
            MediaCodecEngineV2.TAG,
            MediaCodecEngineV2PrepareVideoEncoderOnPrepareFailedClosure1x1(reason, error)
        )
        engine.handleError(error)
        ActionChannels.pendingAction.put("mediaCodec_video_prepare_fail")
    }

    override fun onOutputBufferAvailable(
        encoder: Encoder,
        buffer: ByteBuffer?,
        info: MediaCodec.BufferInfo
    ) {
        try {
            engine.muxVideo(buffer, info)
        } catch (e: Throwable) {
            AppLogger.logErrorWithThrowable(
                MediaCodecEngineV2.TAG,
                MediaCodecEngineV2PrepareVideoEncoderOnOutputBufferAvailableClosure1x1,
                e
            )
            AppLogger.logDebug(
                MediaCodecEngineV2.TAG,
                MediaCodecEngineV2PrepareVideoEncoderOnOutputBufferAvailableClosure1x2(engine, info)
            )
            ActionChannels.pendingAction.put("mediaCodec_video_mux_error")
            EventTracker.logEvent(
                "dev_media_codec_video_error",
                MediaCodecEngineV2PrepareVideoEncoderOnOutputBufferAvailableClosure1x3
            )
            engine.handleError(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onError(exception: Exception) {
        EventTracker.logEvent("dev_media_codec_video_error", MediaCodecEngineV2PrepareVideoEncoderOnErrorClosure1x1)
        ActionChannels.pendingAction.put("mediaCodec_video_error")
        engine.handleError(exception)
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
