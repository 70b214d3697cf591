/*
 * Supplies the log message for auto-stopping when storage runs out.
 */
package com.synerix.android.lib.recorder.core

internal object MediaCodecEngineWriteSampleDataClosure8 : () -> String {
    override operator fun invoke(): String = "method->writeSampleData no space left auto stop"
}
