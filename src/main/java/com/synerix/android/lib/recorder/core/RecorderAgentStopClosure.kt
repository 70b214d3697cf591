/*
 * Lambda object returning one unchanging message string for every call.
 */
package com.synerix.android.lib.recorder.core

internal object RecorderAgentStopClosure : () -> String {

    override fun invoke(): String {
        return "stop() recordAction = END"
    }
}
