/*
 * Builds and starts an encoding MediaCodec by trying candidate codecs by index until one both
 * configures and starts, then relays the codec's asynchronous callbacks to an EncoderListener.
 * Subclasses supply the media format, the codec name for each index and whether an index exists,
 * and prepare calls them in that order on each attempt. prepare must run once, on a non-main
 * thread that has a Looper, and listener must be set before it for any callbacks to be wired. Each
 * failed attempt releases its codec before the next index is tried.
 */
package com.synerix.android.lib.recorder.core.codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Looper
import android.util.Log
import com.app.android.common.debug.DebugLog
import com.app.android.common.util.LogKit
import com.app.android.common.util.config.LaunchConfig
import com.app.android.common.util.event.mark
import com.app.android.lib.recorder.encoder.api.Encoder
import com.app.android.lib.recorder.encoder.api.EncoderListener
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException

abstract class BaseEncoder internal constructor() : Encoder {

    companion object {
        const val TAG = "MEDIACODEC_RECORD_encoder_base"
    }

    /**
     * Assigned only after a codec has configured and started, so it stays null when prepare fails;
     * a non-null value makes a second prepare throw.
     */
    var mediaCodec: MediaCodec? = null
        private set

    /**
     * Checked only when prepare runs, so a listener assigned afterwards is never attached to the
     * codec's callbacks.
     */
    var listener: EncoderListener? = null

    private val callback = CodecCallback()

    /**
     * Returns the buffer without rendering it; this does nothing before a successful prepare.
     */
    final override fun releaseOutputBuffer(index: Int) {
        mediaCodec?.releaseOutputBuffer(index, false)
    }

    /**
     * Passes this encoder along with each event, so a shared listener can tell which encoder
     * reported it.
     */
    private inner class CodecCallback : MediaCodec.Callback() {

        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
            listener?.onInputBufferAvailable(this@BaseEncoder, index)
        }

        override fun onOutputBufferAvailable(
            codec: MediaCodec,
            index: Int,
            info: MediaCodec.BufferInfo
        ) {
            listener?.onOutputBufferAvailable(this@BaseEncoder, index, info)
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            listener?.onCodecError(this@BaseEncoder, e)
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            if (LogKit.isLoggable(Log.DEBUG)) {
                val message = "mediaCodec callback onOutputFormatChanged,format: $format"
                Log.d(TAG, message)
                if (LogKit.forwardToL) {
                    L.d(TAG, message)
                }
            }
            listener?.onOutputFormatChanged(this@BaseEncoder, format)
        }
    }

    /**
     * A null name makes createCodec fall back to creating the encoder by MIME type.
     */
    abstract fun findCodecName(index: Int): String?
    abstract fun createMediaFormat(): MediaFormat
    /**
     * Bounds the retry loop in prepare, which stops as soon as this is false for the next index.
     */
    abstract fun hasCodecAt(index: Int): Boolean
    /**
     * Runs after configure and before start, the window in which configure-time setup such as
     * creating an input surface has to happen.
     */
    open fun onEncoderCreated(encoder: MediaCodec) {}

    override fun prepare(): Boolean {
        // Requires a thread with its own Looper other than the main one; callbacks are set without
        // an explicit handler.
        if (Looper.myLooper() == null || Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("should run in a HandlerThread")
        }
        if (mediaCodec != null) {
            throw IllegalStateException("encoder has already prepared")
        }
        DebugLog.log(TAG, "method->prepare before create encoder")
        var index = 0
        var started = false
        var mimeType: String? = null
        var encoder: MediaCodec? = null
        var lastException: Exception? = null
        // Example with three candidates where the first two fail: index 0 fails and becomes 1,
        // index 1 fails and becomes 2, index 2 starts and the loop ends.
        do {
            val mediaFormat = createMediaFormat().also {
                DebugLog.logLazy(TAG) {
                    "create media format $it"
                }
            }
            val curMimeType = mediaFormat.getString(MediaFormat.KEY_MIME).also {
                mimeType = it
            }
            // Assumed true up front; the catch block resets it, so it stays true only when
            // configure and start both succeed.
            started = true
            try {
                val codec = createCodec(curMimeType, index)
                // kept before configuring so that a failed codec is released below
                encoder = codec
                codec.apply {
                    // MediaCodec requires setCallback before configure for asynchronous mode, so
                    // the order here matters.
                    if (listener != null) {
                        setCallback(callback)
                    }
                    configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    val outputFormat = this.outputFormat
                    DebugLog.logLazy(TAG) {
                        "method->prepare outputFormat: $outputFormat after configure mediaCodec"
                    }
                    onEncoderCreated(this)
                    start()
                }
                // Published only after start succeeds, so a half-built codec is never exposed.
                mediaCodec = codec
                lastException = null
                DebugLog.log(
                    TAG,
                    "method->prepare create mediaCodec and start successfully " +
                            "mimeType: $curMimeType mediaCodecName: ${codec.name}"
                )
            } catch (error: Exception) {
                lastException = error
                started = false
                DebugLog.logLazy(TAG) {
                    "method->prepare configure codec error with " +
                            "mimeType: $curMimeType name: ${encoder?.name} " +
                            "format $mediaFormat " +
                            "exception: $error"
                }
                // When the exception text contains this code, an event with the failing codec's
                // name is recorded and a launch config flag is set.
                if (error.toString().contains("0xffffec77", ignoreCase = true)) {
                    mark("dev_media_codec_run_out") {
                        putString("codecName", encoder?.name ?: "noName")
                    }
                    LaunchConfig.isDispatchFileWriteException.k(true)
                }
                // Advanced before the release so the next iteration, and the hasCodecAt check, use
                // the following candidate.
                index++
                try {
                    // Detaches the callback first so the released codec sends no more events;
                    // release errors are only logged so the loop still continues.
                    encoder?.setCallback(null)
                    encoder?.release()
                } catch (ex: Exception) {
                    LogKit.logThrowable(TAG, ex)
                }
            }
        } while (!started && hasCodecAt(index))
        // All candidates failed: the last error goes to Crashlytics and the listener. With three
        // failed candidates, index is 3, so the message reports 3 tries.
        if (!started) {
            lastException?.let {
                FirebaseCrashlytics.getInstance().recordException(it)
            }
            listener?.onPrepareFailed(
                lastException,
                "fail to configure or start mediaCodec after trying $index "
            )
            mark("dev_media_codec_fail_create_encoder") {
                putString("mineType", mimeType)
            }
        }
        return started
    }

    @Throws(IOException::class)
    fun createCodec(type: String, index: Int): MediaCodec {
        var codecName: String? = null
        try {
            codecName = findCodecName(index)
            if (codecName != null) {
                return MediaCodec.createByCodecName(codecName)
            }
        } catch (error: Exception) {
            DebugLog.log(TAG, "createByCodecName type: $type codecName: $codecName")
            LogKit.logError(TAG, "createByCodecName exception", error)
        }
        try {
            return MediaCodec.createEncoderByType(type)
        } catch (error: Exception) {
            DebugLog.log(TAG, "createEncoderByType type: $type codecName: $codecName")
            LogKit.logError(TAG, "createEncoderByType exception", error)
            // Rethrown so the calling attempt in prepare counts as failed and moves on to the next
            // index.
            throw error
        }
    }

}
