/*
 * A shared instance that returns the constant log line for the ERROR action.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2HandleErrorClosure : () -> String {
    override fun invoke(): String {
        return "method->runCodecEngine action: ERROR"
    }
}
