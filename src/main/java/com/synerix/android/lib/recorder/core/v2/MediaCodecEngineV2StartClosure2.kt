/*
 * Supplies the fixed log message for the START action.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2StartClosure2 : Function0<String> {
    override fun invoke() = "method->runCodecEngine action: START"
}
