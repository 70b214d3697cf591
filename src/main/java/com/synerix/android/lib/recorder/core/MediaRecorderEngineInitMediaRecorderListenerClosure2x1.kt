package com.synerix.android.lib.recorder.core

/**
 * Log text for an info event; what and extra printed unchanged.
 */
internal class MediaRecorderEngineInitMediaRecorderListenerClosure2x1(val what: Int, val extra: Int) :
    Function0<String> {
    override fun invoke(): String {
        return "setOnInfoListener what: $what extra: $extra"
    }
}
