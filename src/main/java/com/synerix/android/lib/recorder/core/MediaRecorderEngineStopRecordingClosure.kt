package com.synerix.android.lib.recorder.core

internal object MediaRecorderEngineStopRecordingClosure : kotlin.jvm.functions.Function0<String> {
    override fun invoke(): String {
        return "stopRecording exception"
    }
}
