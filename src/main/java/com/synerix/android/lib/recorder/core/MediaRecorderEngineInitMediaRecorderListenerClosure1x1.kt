/*
 * Returns, on every invocation, the message string it was constructed with.
 */
package com.synerix.android.lib.recorder.core

internal class MediaRecorderEngineInitMediaRecorderListenerClosure1x1(private val msg: String) : () -> String {
    override fun invoke(): String {
        return msg
    }
}
