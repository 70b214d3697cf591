/*
 * Base for MediaCodec encoders that run in asynchronous callback mode. Subclasses supply the
 * MediaFormat, the codec name to try at each candidate index, and whether another candidate
 * exists; prepare walks those candidates until one configures and starts. Once running,
 * CodecCallback passes each output buffer first to onOutputBuffer and then to the EncoderCallback
 * given to setCallback, and releases the buffer right away, so consumers must copy anything they
 * keep. setCallback has to come before prepare for the creation and failure reports to reach it.
 * release clears mediaCodec, which lets prepare run again.
 */
package com.synerix.android.lib.recorder.core.v2.video

import analytics.EventTracker
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Looper
import com.synerix.android.lib.recorder.core.v2.EncoderCallback
import com.synerix.android.recorder.base.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import encode.config.Encoder
import java.io.IOException

abstract class BaseEncoderV2 : Encoder {

    companion object {
        const val TAG = "MEDIACODEC_RECORD_encoder_base"
    }

    /**
     * Set only by a successful prepare; while it is non-null, another prepare throws.
     */
    var mediaCodec: MediaCodec? = null
        private set

    private var encoderCallback: EncoderCallback? = null

    private val codecCallback = CodecCallback()

    fun setCallback(callback: EncoderCallback) {
        encoderCallback = callback
    }

    private inner class CodecCallback : MediaCodec.Callback() {

        /**
         * Input buffers are ignored here, so nothing is ever queued through this callback.
         */
        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        }

        override fun onOutputBufferAvailable(
            codec: MediaCodec,
            index: Int,
            info: MediaCodec.BufferInfo
        ) {
            // The subclass hook sees info before the external callback; a null output buffer is
            // passed on unchanged.
            onOutputBuffer(info)
            encoderCallback?.onOutputBufferAvailable(this@BaseEncoderV2, codec.getOutputBuffer(index), info)
            codec.releaseOutputBuffer(index, false)
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            encoderCallback?.onError(e)
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            AppLogger.logDebug(TAG) { "mediaCodec callback onOutputFormatChanged,format: $format" }
            encoderCallback?.onOutputFormatChanged(this@BaseEncoderV2, format)
        }
    }

    abstract fun findCodecName(index: Int): String?
    abstract fun createMediaFormat(): MediaFormat
    abstract fun hasCodecAt(index: Int): Boolean
    open fun onEncoderCreated(encoder: MediaCodec) {}
    open fun onOutputBuffer(info: MediaCodec.BufferInfo) {}

    fun prepare(): Boolean {
        // Needs a looper thread other than main, because setCallback without a handler delivers
        // callbacks on the calling thread's looper.
        if (Looper.myLooper() == null || Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("should run in a HandlerThread")
        }
        if (mediaCodec != null) {
            throw IllegalStateException("encoder has already prepared")
        }
        var index = 0
        var started: Boolean
        var mimeType: String? = null
        var encoder: MediaCodec? = null
        var lastException: Exception? = null
        do {
            // The format is rebuilt on every attempt. It must carry KEY_MIME: a missing value
            // throws outside the try and escapes prepare.
            val mediaFormat = createMediaFormat()
            val curMimeType = mediaFormat.getString(MediaFormat.KEY_MIME)!!.also {
                mimeType = it
            }
            started = true
            encoder = null
            try {
                val codec = createCodec(curMimeType, index)
                encoder = codec
                codec.setCallback(codecCallback)
                codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                // Runs after configure and before start, the only window MediaCodec allows for
                // calls such as createInputSurface.
                onEncoderCreated(codec)
                codec.start()
                mediaCodec = codec
                lastException = null
                encoderCallback?.onEncoderCreated(this)
                AppLogger.logDebug(TAG) {
                    "method->prepare create mediaCodec and start successfully " +
                            "mimeType: $curMimeType mediaCodecName: ${codec.name}"
                }
            } catch (error: Exception) {
                lastException = error
                started = false
                AppLogger.logDebug(TAG) {
                    "method->prepare configure codec error with mimeType: $curMimeType " +
                            "name: ${encoder?.name} format $mediaFormat exception: $error"
                }
                // Moves to the next candidate name and releases the failed codec before retrying.
                index++
                try {
                    encoder?.release()
                } catch (ex: Exception) {
                    AppLogger.logErrorWithThrowable(TAG, { "release codec exception" }, ex)
                }
            }
        } while (!started && hasCodecAt(index))
        if (!started) {
            lastException?.let {
                FirebaseCrashlytics.getInstance().recordException(it)
            }
            encoderCallback?.onPrepareFailed(
                "fail to configure or start mediaCodec after trying $index ",
                lastException
            )
            EventTracker.logEvent("dev_media_codec_fail_create_encoder") {
                it.putString("mineType", mimeType)
            }
        }
        return started
    }

    @Throws(IOException::class)
    fun createCodec(type: String, index: Int): MediaCodec {
        try {
            // A null or empty name, or an exception while creating by name, falls back to the
            // platform's default encoder for the mime type.
            val codecName = findCodecName(index)
            if (!codecName.isNullOrEmpty()) {
                return MediaCodec.createByCodecName(codecName)
            }
        } catch (error: Exception) {
            AppLogger.logErrorWithThrowable(TAG, { "createByCodecName exception type: $type" }, error)
        }
        return MediaCodec.createEncoderByType(type)
    }

    fun stop() {
        // Does not clear mediaCodec; only release does.
        mediaCodec?.stop()
    }

    open fun release() {
        mediaCodec?.release()
        mediaCodec = null
    }
}
