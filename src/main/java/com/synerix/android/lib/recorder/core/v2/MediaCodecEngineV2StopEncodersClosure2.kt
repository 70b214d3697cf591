/*
 * Supplies the fixed message logged when stopping the video encoder throws.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2StopEncodersClosure2 : Function0<String> {
    override fun invoke() = "stop video encoder exception"
}
