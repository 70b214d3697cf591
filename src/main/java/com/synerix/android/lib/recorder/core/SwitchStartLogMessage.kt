/*
 * Supplies the fixed text that is logged when the switch to MediaCodecEngine starts.
 */
package com.synerix.android.lib.recorder.core

internal object SwitchStartLogMessage : Function0<String> {
    override fun invoke(): String {
        return "switch to MediaCodecEngine start"
    }
}
