/*
 * Builds a log line that embeds the audio prepare-failure reason captured at construction.
 */
package com.synerix.android.lib.recorder.core.v2

internal class MediaCodecEngineV2AudioRecordCallbackOnPrepareFailedClosure1x1(
    private val reason: String
) : () -> String {
    override fun invoke(): String {
        return "method->onPrepareFailed audio reason $reason"
    }
}
