/*
 * Mutable capture settings read by VidmaAudioRecord, with defaults of 44100 Hz, stereo input mask
 * and 16-bit PCM.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.media.AudioFormat

class AudioParams {
    var channelCount = 0
    var sampleRate = 44100
    var channelConfig = AudioFormat.CHANNEL_IN_STEREO
    var encoding = AudioFormat.ENCODING_PCM_16BIT

    override fun toString(): String {
        return "AudioParams(channelsSampleRate=$channelCount, sampleRate=${sampleRate}, inChannelConfig=${channelConfig},format=$encoding)"
    }
}
