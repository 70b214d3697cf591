/*
 * Builds an audio buffer log line from the engine's state at the moment it is called, not when it
 * is constructed.
 */
package com.synerix.android.lib.recorder.core.v2

import android.media.MediaCodec

/**
 * audio output buffer infos message
 */
internal class MediaCodecEngineV2AudioRecordCallbackOnOutputBufferAvailableClosure1x1(
    private val engine: MediaCodecEngineV2,
    private val info: MediaCodec.BufferInfo
) : () -> String {
    /**
     * The size shows -1 while engine.mp4Muxer is null.
     */
    override fun invoke(): String {
        return "audio onOutputBufferAvailable audioTrackIndex: ${engine.audioTrackIndex}" +
                " info: ${engine.describeBufferInfo(info)} curSize : ${engine.mp4Muxer?.totalBytes ?: -1L}"
    }
}
