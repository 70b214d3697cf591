/*
 * Drains the video samples queued before the muxer was ready, passing each queued index with its
 * buffer info to engine.muxVideo in arrival order.
 */
package com.synerix.android.lib.recorder.core

import shared.media.common.util.logging.LazyLogger

internal class MediaCodecEngineStartMuxerIfReadyClosure2(private val engine: MediaCodecEngine) : () -> Unit {
    override operator fun invoke() {
        if (engine.pendingVideoIndices.isEmpty()) {
            return
        }
        LazyLogger.log(MediaCodecEngine.TAG, MediaCodecEngineFlushPendingVideosClosure)

        while (true) {
            val info = engine.pendingVideoInfos.poll() ?: break
            // The info queue ends the loop, and `!!` throws if the index queue runs out before it.
            val videoIndex = engine.pendingVideoIndices.poll()!!

            engine.muxVideo(videoIndex, info)
        }

        LazyLogger.log(MediaCodecEngine.TAG, MediaCodecEngineFlushPendingVideosClosure3)
    }
}
