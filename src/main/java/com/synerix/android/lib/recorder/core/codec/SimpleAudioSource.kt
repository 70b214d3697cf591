/*
 * Audio capture choices: microphone, internal audio, both together, or no audio.
 */
package com.synerix.android.lib.recorder.core.codec

enum class SimpleAudioSource {
    MIC,
    INTERNAL,
    MIC_AND_INTERNAL,
    MUTE,
}
