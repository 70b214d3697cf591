/*
 * Builds a log line from the engine's video track index and muxer flag, read at invoke time.
 */
package com.synerix.android.lib.recorder.core.v2

internal class ResetVideoOutputStateLog(
    private val engine: MediaCodecEngineV2
) : Function0<String> {
    override fun invoke() = "method->resetVideoOutputFormat audioTrackIndex: ${engine.videoTrackIndex} muxerStarted:${engine.muxerStarted}"
}
