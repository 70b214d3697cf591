/*
 * Four audio source choices, each with a string resource label and an index from 0 to 3 that
 * follows declaration order.
 */
package com.synerix.android.recorder.base.app

import android.content.Context
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

enum class SimpleAudioSource(
    val resId: Int,
    val index: Int
) {
    MIC(
        resId = R.string.vidma_audio_source_microphone,
        index = 0
    ),
    INTERNAL(
        resId = R.string.vidma_audio_source_internal,
        index = 1
    ),
    MIC_AND_INTERNAL(
        resId = R.string.vidma_internal_mic,
        index = 2
    ),
    MUTE(
        resId = R.string.vidma_mute,
        index = 3
    );

    /**
     * Resolves resId through the given context, so the label follows that context's locale.
     */
    fun getAudioSourceDescription(context: Context): String {
        return context.getString(resId)
    }
}
