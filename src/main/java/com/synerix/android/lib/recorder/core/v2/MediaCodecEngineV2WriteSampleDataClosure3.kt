/*
 * Supplies the fixed message logged when writeSampleData gets an empty buffer.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2WriteSampleDataClosure3 : Function0<String> {
    override fun invoke() = "writeSampleData buffer size is 0"
}
