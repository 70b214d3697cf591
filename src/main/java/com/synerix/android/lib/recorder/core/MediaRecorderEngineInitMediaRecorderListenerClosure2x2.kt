package com.synerix.android.lib.recorder.core

internal class MediaRecorderEngineInitMediaRecorderListenerClosure2x2(val engine: MediaRecorderEngine) :
    Function0<String> {
    override fun invoke(): String {
        // Index is the recorderBeans count at the moment this is invoked.
        return "create file index: ${engine.recorderBeans.size}"
    }
}
