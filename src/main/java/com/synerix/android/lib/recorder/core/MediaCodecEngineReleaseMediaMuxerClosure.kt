/*
 * Fixed log-message supplier for the engine's releaseMediaMuxer step.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineReleaseMediaMuxerClosure : () -> String {
    override fun invoke(): String {
        return "method->releaseMediaMuxer"
    }
}
