/*
 * Returns a fixed log message for video muxing once the engine has stopped.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineMuxVideoClosure1x1 : () -> String {
    override fun invoke(): String = "muxVideo: Already stopped!"
}
