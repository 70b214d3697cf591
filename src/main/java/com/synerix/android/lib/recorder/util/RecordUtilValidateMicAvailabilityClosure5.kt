/*
 * Supplies a fixed log message for a failed microphone availability check.
 */
package com.synerix.android.lib.recorder.util

internal object RecordUtilValidateMicAvailabilityClosure5 : () -> String {

    override fun invoke(): String {
        return "method->validateMicAvailability fail to validate the mic"
    }
}
