/*
 * Returns a fixed log message for audio muxing once the engine has stopped.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineMuxAudioClosure1x1 : () -> String {
    override fun invoke(): String = "muxAudio: Already stopped!"
}
