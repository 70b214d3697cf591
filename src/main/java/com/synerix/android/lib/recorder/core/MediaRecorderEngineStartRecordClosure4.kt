package com.synerix.android.lib.recorder.core

internal object MediaRecorderEngineStartRecordClosure4 : Function0<String> {
    override fun invoke(): String {
        // Fixed log message with no captured state, so one object suffices.
        return "audio initialize exception"
    }
}
