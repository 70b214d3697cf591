/*
 * Builds a video prepare-failure log line; a null codecException is printed as the text null by
 * the string template.
 */
package com.synerix.android.lib.recorder.core.v2

internal class MediaCodecEngineV2PrepareVideoEncoderOnPrepareFailedClosure1x1(
    private val reason: String,
    private val codecException: Exception?,
) : () -> String {
    override fun invoke(): String {
        return "method->onPrepareFailed video reason $reason exception: $codecException"
    }
}
