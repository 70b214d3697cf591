/*
 * Returns the log message for a getMp4CriticalBox failure, with the caught exception's text
 * appended.
 */
package com.synerix.android.lib.recorder.util

internal class Mp4UtilGetMp4CriticalBoxClosure(private val exception: Exception) : () -> String {

    override fun invoke(): String {
        return "method->getMp4CriticalBox e: $exception"
    }
}
