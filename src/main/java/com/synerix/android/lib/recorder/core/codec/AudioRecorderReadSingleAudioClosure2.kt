/*
 * Builds a readSingleAudio log message that compares the saved offset with the frame's position at
 * the moment the message is built.
 */
package com.synerix.android.lib.recorder.core.codec

import java.nio.ByteBuffer

internal class AudioRecorderReadSingleAudioClosure2(
    private val offset: Int,
    private val frame: ByteBuffer,
    private val readAudio: Int
) : () -> String {
    override operator fun invoke(): String {
        return "method->readSingleAudio old position: $offset new position: ${frame.position()} readAudio: $readAudio"
    }
}
