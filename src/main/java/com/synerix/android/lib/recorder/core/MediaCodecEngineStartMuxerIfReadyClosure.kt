/*
 * Log-message supplier reading the engine's video and audio track indexes when invoked, for
 * startMuxerIfReady.
 */
package com.synerix.android.lib.recorder.core

class MediaCodecEngineStartMuxerIfReadyClosure(val engine: MediaCodecEngine) : () -> String {
    override fun invoke(): String {
        return "method->startMuxerIfReady start mediaMuxer videoTrackIndex: ${engine.videoTrackIndex} audioTrackIndex: ${engine.audioTrackIndex}"
    }
}
