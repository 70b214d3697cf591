package com.synerix.android.lib.recorder.core.v2

/**
 * Creates a MediaMuxer error message.
 * @param e the exception
 */
internal class MediaCodecEngineV2CreateMediaMuxerClosure3(private val e: Exception) : () -> String {
    /**
     * A null e.message shows as "null" in the text.
     */
    override fun invoke(): String {
        return "createMediaMuxer exception: ${e.message}"
    }
}
