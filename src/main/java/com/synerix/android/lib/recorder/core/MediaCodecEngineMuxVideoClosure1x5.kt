/*
 * Returns a fixed log message saying video muxing stops the encoder and muxer at end-of-stream.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineMuxVideoClosure1x5 : () -> String {
    override fun invoke(): String =
        "method->muxVideo Stop encoder and muxer, since the buffer has been marked with EOS"
}
