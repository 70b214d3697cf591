/*
 * Supplies the log text written once queued video buffers are flushed.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineFlushPendingVideosClosure3 : () -> String {

    override fun invoke(): String {
        return "method->flushPendingVideos Mux pending video output buffers done."
    }
}
