/*
 * Returns one constant log line, and each call yields the same string.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2FlushEndOfSteamClosure : () -> String {
    override fun invoke(): String {
        return "method->flushEndOfSteam"
    }
}
