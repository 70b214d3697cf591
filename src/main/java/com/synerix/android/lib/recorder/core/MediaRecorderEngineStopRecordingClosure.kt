package com.synerix.android.lib.recorder.core

internal object MediaRecorderEngineStopRecordingClosure : Function0<String> {
    override fun invoke(): String {
        // Fixed log message with no captured state, so one object suffices.
        return "stopRecording exception"
    }
}
