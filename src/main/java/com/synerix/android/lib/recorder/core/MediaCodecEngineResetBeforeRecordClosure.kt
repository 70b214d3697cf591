/*
 * Fixed log-message supplier warning that remaining storage is low before recording.
 */
package com.synerix.android.lib.recorder.core

object MediaCodecEngineResetBeforeRecordClosure : () -> String {
    override fun invoke(): String {
        return "method->record reminder space is not enough，show space warning soon"
    }
}
