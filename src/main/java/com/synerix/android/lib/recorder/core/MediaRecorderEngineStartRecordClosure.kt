package com.synerix.android.lib.recorder.core

import com.synerix.android.recorder.base.ClickDebounce

internal class MediaRecorderEngineStartRecordClosure(val engine: MediaRecorderEngine, val size: Long) :
    Function0<String> {
    override fun invoke(): String {
        // Index is the recorderBeans count when invoked; size goes through
        // ClickDebounce.formatSize.
        return "create file index: ${engine.recorderBeans.size} available size: ${
            ClickDebounce.formatSize(size)
        }"
    }
}
