/*
 * Supplies the log text written when flushing queued audio buffers begins.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineFlushPendingAudiosClosure : () -> String {

    override fun invoke(): String {
        return "method->flushPendingAudios Mux pending audio output buffers..."
    }

}
