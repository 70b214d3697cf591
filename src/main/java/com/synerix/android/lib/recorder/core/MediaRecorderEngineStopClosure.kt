package com.synerix.android.lib.recorder.core

import android.os.Bundle

internal class MediaRecorderEngineStopClosure(val result: Boolean?) : Function1<Bundle, Unit> {
    override fun invoke(onEvent: Bundle) {
        // A null result records "null"; otherwise "false" is recorded as content.
        if (result == null) {
            onEvent.putString("content", "null")
        } else {
            onEvent.putString("content", "false")
        }
    }
}
