/*
 * Supplies the log message for writing a sample whose buffer is empty.
 */
package com.synerix.android.lib.recorder.core

internal object MediaCodecEngineWriteSampleDataClosure3 : () -> String {
    override operator fun invoke(): String = "writeSampleData buffer size is 0"
}
