/*
 * Supplies a lazily built log message naming the stopEncoders step.
 */
package com.synerix.android.lib.recorder.core

internal object MediaCodecEngineStopEncodersClosure : () -> String {
    override operator fun invoke(): String = "method->stopEncoders"
}
