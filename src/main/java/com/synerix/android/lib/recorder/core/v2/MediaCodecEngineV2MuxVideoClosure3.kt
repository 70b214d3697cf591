/*
 * Returns the constant log line marking the start of flushing pending video buffers.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2MuxVideoClosure3 : () -> String {
    override fun invoke(): String {
        return "method->flushPendingVideos Mux pending video output buffers..."
    }
}
