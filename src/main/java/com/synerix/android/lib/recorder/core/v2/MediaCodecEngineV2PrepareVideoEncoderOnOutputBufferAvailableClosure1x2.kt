package com.synerix.android.lib.recorder.core.v2

import android.media.MediaCodec

/**
 * Creates video encoder output buffer message.
 * @property info the info of the buffer
 */
internal class MediaCodecEngineV2PrepareVideoEncoderOnOutputBufferAvailableClosure1x2(
    private val engine: MediaCodecEngineV2,
    private val info: MediaCodec.BufferInfo
) : () -> String {
    /**
     * The track index and size are read when invoked, so they reflect that moment; -1 means
     * mp4Muxer is null.
     */
    override fun invoke(): String {
        return "video onOutputBufferAvailable videoTrackIndex: ${engine.videoTrackIndex}" +
                " info: ${engine.describeBufferInfo(info)} curSize : ${engine.mp4Muxer?.totalBytes ?: -1L}"
    }

}
