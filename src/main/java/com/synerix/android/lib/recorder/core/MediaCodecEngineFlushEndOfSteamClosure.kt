/*
 * Supplies the fixed log text for the end-of-stream flush step.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineFlushEndOfSteamClosure : () -> String {
    override fun invoke(): String {
        return "method->flushEndOfSteam"
    }

}
