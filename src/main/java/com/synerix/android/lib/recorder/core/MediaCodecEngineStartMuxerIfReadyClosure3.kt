/*
 * Drains the audio samples queued before the muxer was ready, passing each index with its info to
 * engine.muxAudio in order.
 */
package com.synerix.android.lib.recorder.core

import shared.media.common.util.logging.LazyLogger

internal class MediaCodecEngineStartMuxerIfReadyClosure3(private val engine: MediaCodecEngine) : () -> Unit {

    override operator fun invoke() {
        if (engine.pendingAudioIndices.isEmpty()) {
            return
        }
        LazyLogger.log(MediaCodecEngine.TAG, MediaCodecEngineFlushPendingAudiosClosure)

        // With no audio recorder, the queued entries stay in place, but both log messages are
        // still written.
        if (engine.audioRecorder != null) {
            while (true) {
                val info = engine.pendingAudioInfos.poll() ?: break
                val audioIndex = engine.pendingAudioIndices.poll()!!

                engine.muxAudio(audioIndex, info)
            }
        }

        LazyLogger.log(MediaCodecEngine.TAG, MediaCodecEngineFlushPendingAudiosClosure3)
    }
}
