/*
 * Builds the muxer-start log line from the engine's video and audio track indices, read at invoke
 * time.
 */
package com.synerix.android.lib.recorder.core.v2

internal class MediaCodecEngineV2StartMuxerIfReadyClosure2(
    private val engine: MediaCodecEngineV2
) : Function0<String> {
    override fun invoke() =
        "method->startMuxerIfReady start mediaMuxer videoTrackIndex: ${engine.videoTrackIndex} audioTrackIndex: ${engine.audioTrackIndex}"
}
