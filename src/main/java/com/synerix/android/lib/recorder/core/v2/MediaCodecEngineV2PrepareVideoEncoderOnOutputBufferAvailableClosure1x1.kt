/*
 * A shared instance that returns one constant log line reporting a muxer error.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2PrepareVideoEncoderOnOutputBufferAvailableClosure1x1 : () -> String {
    override fun invoke(): String {
        return "Muxer encountered an error"
    }
}
