/*
 * Supplies a fixed log message for parseAdIdConfig failures as a shared singleton.
 */
package com.synerix.android.recorder.base.ad

internal object AdControllerParseAdIdConfigClosure5 : () -> String {
    override fun invoke(): String {
        return "parseAdIdConfig exception"
    }
}
