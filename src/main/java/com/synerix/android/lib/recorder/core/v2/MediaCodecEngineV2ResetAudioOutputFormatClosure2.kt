/*
 * Builds a log line from the engine's audio track index and muxer flag, read at invoke time.
 */
package com.synerix.android.lib.recorder.core.v2

internal class MediaCodecEngineV2ResetAudioOutputFormatClosure2(
    private val engine: MediaCodecEngineV2
) : Function0<String> {
    override fun invoke() = "method->resetAudioOutputFormat audioTrackIndex: ${engine.audioTrackIndex} muxerStarted:${engine.muxerStarted}"
}
