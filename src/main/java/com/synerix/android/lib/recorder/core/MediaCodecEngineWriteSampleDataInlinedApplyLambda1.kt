/*
 * Builds a log message for a bad presentation timestamp, showing the sample's presentationTimeUs
 * beside the engine's lastPresentationTimeUs, both read when invoked.
 */
package com.synerix.android.lib.recorder.core

import android.media.MediaCodec

internal class MediaCodecEngineWriteSampleDataInlinedApplyLambda1(
    private val info: MediaCodec.BufferInfo,
    private val engine: MediaCodecEngine,
) : () -> String {
    override operator fun invoke(): String {
        return "method->writeSampleData pts is error, " +
                "presentationTimeUs: ${info.presentationTimeUs}" +
                " prevOutputPTSUs: ${engine.lastPresentationTimeUs}"
    }
}
