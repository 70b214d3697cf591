/*
 * Returns the constant log line marking the end of flushing pending audio buffers.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2MuxAudioClosure5 : () -> String {
    override fun invoke(): String {
        return "method->flushPendingAudios Mux pending audio output buffers done."
    }
}
