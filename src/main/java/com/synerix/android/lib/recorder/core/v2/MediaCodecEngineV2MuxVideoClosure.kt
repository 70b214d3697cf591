package com.synerix.android.lib.recorder.core.v2

/**
 * Creates a warning message **for video**.
 * Type: Already stopped
 */
internal object MediaCodecEngineV2MuxVideoClosure : () -> String {
    /**
     * Fixed warning text for the video path; reads no engine state.
     */
    override fun invoke(): String {
        return "muxVideo: Already stopped!"
    }
}
