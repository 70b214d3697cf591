/*
 * Lambda object returning one constant message string on each invocation.
 */
package com.synerix.android.lib.recorder.core

internal object RecorderAgentStartClosure : () -> String {

    override fun invoke(): String {
        return "null context for recorder"
    }
}
