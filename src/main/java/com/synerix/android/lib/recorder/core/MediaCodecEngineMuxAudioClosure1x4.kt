/*
 * Returns a fixed log message saying audio muxing stops the encoder and muxer at end-of-stream.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineMuxAudioClosure1x4 : () -> String {
    override fun invoke(): String =
        "method->muxAudio Stop encoder and muxer, since the buffer has been marked with EOS"
}
