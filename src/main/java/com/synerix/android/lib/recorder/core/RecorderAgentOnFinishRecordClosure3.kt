/*
 * Lambda object that returns the same constant message string on every call.
 */
package com.synerix.android.lib.recorder.core

internal object RecorderAgentOnFinishRecordClosure3 : () -> String {

    override fun invoke(): String {
        return "method->onFinishRecord uri is invalid"
    }
}
