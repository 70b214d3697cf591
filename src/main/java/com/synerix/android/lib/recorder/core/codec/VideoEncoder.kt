/*
 * Encodes video through an input surface, using the VideoConfig for the format. The candidates are
 * every encoder on the device that reports AVC capabilities, kept in list order, and
 * BaseEncoder.prepare tries them by index. Once a codec is configured, its input surface is
 * created and exposed through inputSurface for producers to draw into.
 */
package com.synerix.android.lib.recorder.core.codec

import android.media.MediaCodec
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import com.app.android.common.util.LogKit
import com.app.android.lib.recorder.encoder.api.VideoConfig
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CopyOnWriteArrayList

class VideoEncoder(
    private val config: VideoConfig
) : BaseEncoder() {

    companion object {
        private const val TAG = "encoder_video"
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set by onEncoderCreated during prepare, between configure and start.
     */
    var inputSurface: Surface? = null
        private set

    /**
     * Built on first use; getCapabilitiesForType throws IllegalArgumentException for a type the
     * codec lacks, which counts as not supported.
     */
    private var videoEncoders = lazy {
        MediaCodecList(
            MediaCodecList.ALL_CODECS
        ).codecInfos.filter {
            it.isEncoder && try {
                it.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC) != null
            } catch (e: IllegalArgumentException) {
                false
            }
        }.map {
            it.name
        }.let {
            CopyOnWriteArrayList(it)
        }
    }

    /**
     * An index outside the list throws, which createCodec catches before falling back to creation
     * by type. With no AVC encoder at all, an exception is recorded and an empty name is returned
     * instead of null.
     */
    override fun findCodecName(index: Int): String = videoEncoders.value.run {
        when {
            isNotEmpty() -> {
                if (index in indices) {
                    this[index].also {
                        LogKit.log(TAG, "getBestVideoEncode first video encoder,name $it")
                    }
                } else {
                    throw ArrayIndexOutOfBoundsException("index is out of bound, cur index: $index")
                }
            }
            else -> {
                Exception(
                    "no such type of video encoder," +
                            "request type ${MediaFormat.MIMETYPE_VIDEO_AVC}"
                ).also {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
                ""
            }
        }
    }

    override fun createMediaFormat(): MediaFormat {
        return config.toMediaFormat()
    }

    /**
     * Example: with two encoders, indices 0 and 1 are true and 2 is false, so prepare makes at
     * most two attempts; an empty list still allows the first attempt.
     */
    override fun hasCodecAt(index: Int): Boolean {
        return videoEncoders.value.size > index && index >= 0
    }

    /**
     * MediaCodec allows createInputSurface only after configure and before start, which is exactly
     * when this hook runs.
     */
    override fun onEncoderCreated(encoder: MediaCodec) {
        inputSurface = encoder.createInputSurface()
        if (LogKit.isLoggable(Log.WARN)) {
            Log.w(TAG, "VideoEncoder create inputSurface")
            if (LogKit.forwardToL) {
                L.w(TAG, "VideoEncoder create inputSurface")
            }
        }
    }
}
