package com.synerix.android.lib.recorder.core.v2

/**
 * Creates a warning message **for audio**.
 * Type: Already stopped
 */
internal object MediaCodecEngineV2MuxAudioClosure : () -> String {
    /**
     * Fixed warning text for the audio path; reads no engine state.
     */
    override fun invoke(): String {
        return "muxAudio: Already stopped!"
    }
}
