/*
 * Supplies the log text written when flushing queued video buffers begins.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineFlushPendingVideosClosure : () -> String {
    override fun invoke(): String {
        return "mehtod->flushPendingVideos Mux pending video output buffers..."
    }
}
