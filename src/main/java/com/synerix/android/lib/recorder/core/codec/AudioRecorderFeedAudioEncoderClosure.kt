/*
 * Builds a feedAudioEncoder log message, and readAudio is read when invoked, so it shows the
 * current value, which may be null.
 */
package com.synerix.android.lib.recorder.core.codec

import java.util.concurrent.atomic.AtomicReference

internal class AudioRecorderFeedAudioEncoderClosure(
    private val index: Int,
    private val readAudio: AtomicReference<Int?>,
) : () -> String {
    override operator fun invoke(): String {
        return "method->feedAudioEncoder index: $index readAudio ${readAudio.get()}"
    }
}
