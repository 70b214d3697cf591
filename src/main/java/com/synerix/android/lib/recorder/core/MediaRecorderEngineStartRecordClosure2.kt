package com.synerix.android.lib.recorder.core

import com.synerix.android.recorder.base.ClickDebounce

internal class MediaRecorderEngineStartRecordClosure2(val size: Long) : Function0<String> {
    override fun invoke(): String {
        // Log text for the maximum file size, formatted by ClickDebounce.formatSize.
        return "Max File Size: ${ClickDebounce.formatSize(size)}"
    }
}
