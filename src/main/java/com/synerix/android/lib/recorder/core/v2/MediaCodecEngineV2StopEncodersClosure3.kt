/*
 * Supplies the fixed message logged when stopping the audio encoder throws.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2StopEncodersClosure3 : Function0<String> {
    override fun invoke() = "stop audio encoder exception"
}
