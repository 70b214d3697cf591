/*
 * A single shared instance that returns one constant log line on each call.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2AudioRecordCallbackOnKeepGoingWhenEncoderFailedClosure1x1 : () -> String {
    override fun invoke(): String {
        return "method->onKeepGoingWhenEncoderFailed"
    }
}
