/*
 * Builds, when invoked, a log line containing the new audio output format.
 */
package com.synerix.android.lib.recorder.core.v2

import android.media.MediaFormat

internal class MediaCodecEngineV2ResetAudioOutputFormatClosure(
    private val newFormat: MediaFormat
) : Function0<String> {
    override fun invoke() = "method->resetAudioOutputFormat Audio output format: $newFormat"
}
